/*
 * Shows a page position as a row of round dots, in which the current page's dot is larger and
 * coloured differently.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A row of count dots, the one at index highlighted.
 */
@Composable
fun PageIndicator(count: Int, index: Int) {
    Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A count of 0 draws an empty row. An index outside 0 until count highlights nothing, so
        // count 3 with index 3 draws three plain dots.
        repeat(count) {
            // Row aligns its children at the top by default, so the 6 dp dots line up with the top
            // of the 8 dp one rather than its centre.
            Box(
                modifier = Modifier
                    .size(if (it == index) 8.dp else 6.dp)
                    .background(if (it == index) Color(0xFF17B7F7) else Color(0xFFE6EBF0), CircleShape)
            )
        }
    }
}
