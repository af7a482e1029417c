/*
 * Draws the app's rounded, full-width action buttons in Compose. GradientButton paints a brush
 * over a transparent Material button, and SubmitButton builds on it for the enabled state. When
 * disabled, SubmitButton instead draws a plain pale button whose click does nothing. Both paths
 * share the height and corner-radius constants, so the two looks stay the same size.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val ButtonHeight = 48.dp
/**
 * Half of ButtonHeight (48 / 2 = 24), so each end of the button is a full semicircle.
 */
val ButtonCornerRadius = 24.dp

@Composable
fun GradientButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Both gradient stops use the same color, so the fill looks solid until one of the stops is
    // changed.
    val gradient = Brush.horizontalGradient(
        colors = listOf(Color(0xFF759DFF), Color(0xFF759DFF))
    )
    // A transparent container and zero content padding let the inner Box's gradient cover the
    // whole button instead of the default Material fill.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(ButtonHeight),
        shape = RoundedCornerShape(ButtonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        contentPadding = PaddingValues()
    ) {
        Box(modifier = Modifier
            .background(gradient)
            .fillMaxSize(), contentAlignment = Alignment.Center) {
            content()
        }
    }
}

@Composable
private fun ProgressBar(modifier: Modifier = Modifier) {
    // The fixed 14.dp size comes before the caller's modifier, so a size passed by the caller is
    // applied after it.
    CircularProgressIndicator(
        modifier = Modifier
            .size(14.dp)
            .then(modifier), color = Color.White,
        strokeWidth = 1.5.dp
    )
}

@Composable
fun SubmitButton(
    modifier: Modifier = Modifier,
    text: String,
    enable: Boolean = false,
    onSubmit: (() -> Unit)? = null,
    inProgress: Boolean = false,
    horizontalPadding: Dp = 27.dp
) {
    // Since enable defaults to false, a caller must pass enable = true to get a clickable button.
    if (!enable) {
        // Inactive look: a plain button whose click does nothing
        Button(
            onClick = {
            },
            modifier = modifier
                .fillMaxWidth()
                .height(ButtonHeight)
                .padding(horizontal = horizontalPadding, vertical = 0.dp),
            shape = RoundedCornerShape(ButtonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFE3EBFF)
            )
        ) {
            Text(text, color = Color(0xFFFFFFFF))
        }
    } else {
        // The padding is chained before GradientButton adds its width and height, so the 48.dp
        // height is measured inside the horizontal padding.
        GradientButton(
            onClick = {
                onSubmit?.invoke()
            },
            modifier = modifier.padding(horizontal = horizontalPadding, vertical = 0.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spinner only appears on enabled buttons, and clicks still go through while
                // it shows.
                if (inProgress) {
                    ProgressBar()
                    Spacer(Modifier.width(10.dp))
                }
                Text(text, color = Color.White)
            }
        }
    }

}
