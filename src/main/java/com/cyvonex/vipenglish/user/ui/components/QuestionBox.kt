/*
 * Gives every questionnaire page the same root: a Box filling its parent, with the content run in
 * the Box's scope so children can align themselves.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full-size frame of a questionnaire page; what is drawn later lies on top (the loading overlay).
 */
@Composable
fun QuestionBox(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // fillMaxSize is chained after the caller's modifier, so the caller's padding or size applies
    // first.
    Box(modifier = modifier.fillMaxSize(), content = content)
}
