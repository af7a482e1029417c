/*
 * Stacks a large title over an optional grey subtitle in a Column that carries the caller's
 * modifier.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Title of a questionnaire page, with its subtitle underneath when there is one.
 */
@Composable
fun QuestionTitle(title: String, subTitle: String = "", modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = title, color = Color(0xFF1E2A3A), fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        // When subTitle is empty, neither the spacer nor the text is drawn, so the title stands
        // alone with no gap below it.
        if (subTitle.isNotEmpty()) {
            // The 6 dp gap appears only between the two texts.
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = subTitle, color = Color(0xFFA2B1C3), fontSize = 14.sp)
        }
    }
}
