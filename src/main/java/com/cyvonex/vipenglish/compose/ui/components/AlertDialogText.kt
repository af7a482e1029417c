/*
 * Renders dialog body text at 14 sp in the same fixed dark gray as the cancel button label.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun AlertDialogText(text: String) {
    Text(text = text, color = Color(0xFF2F3338), fontSize = 14.sp)
}
