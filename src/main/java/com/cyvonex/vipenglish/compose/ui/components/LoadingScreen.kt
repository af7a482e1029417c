/*
 * Draws a full-screen loading overlay: a small rounded card centred in the available space,
 * holding an indeterminate spinner above a short white label. LoadingScreen takes no parameters or
 * state, so callers show or hide it only by whether they compose it. PreviewLoading just wraps it
 * in the app theme.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme

@Composable
fun LoadingScreen() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A fixed ARGB colour, not a theme colour, so the card looks the same under any theme.
        val cardColor: Color = Color(0xff484848)

        // Modifier order matters here. Clip comes before background so the fill gets rounded
        // corners, and padding comes last so the 10dp gap sits inside the card.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(cardColor)
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(modifier = Modifier.size(26.dp))
            Spacer(modifier = Modifier.height(10.dp))
            // The label is hard-coded rather than read from string resources, so it does not
            // follow the device locale.
            Text(text = "正在加载中...", color = Color.White, fontSize = 12.sp)
        }
    }
}

@Composable
fun PreviewLoading() {
    // The spinner takes its default colour from the surrounding MaterialTheme, which this theme
    // wrapper supplies.
    VIPEnglishTheme {
        LoadingScreen()
    }
}
