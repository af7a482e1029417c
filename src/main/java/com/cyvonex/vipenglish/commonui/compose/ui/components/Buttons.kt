/*
 * Defines the app's full-width rounded buttons: a gradient-filled button and a submit button built
 * on top of it. SubmitButton picks a look from its enable flag. When enabled, it wraps
 * GradientButton and can show a small white spinner before the label. When disabled, it draws a
 * grey Button whose click does nothing. Both use ButtonHeight and ButtonCornerRadius, so toggling
 * enable keeps the same size and shape.
 */
package com.cyvonex.vipenglish.commonui.compose.ui.components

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

val ButtonHeight = 40.dp
val ButtonCornerRadius = 20.dp

@Composable
fun GradientButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The brush blends the first colour into the second from left to right across the Box it
    // paints.
    val gradient =
        Brush.horizontalGradient(listOf(Color(0xFF17B7F7), Color(0xFF19ECF7)))
    Button(
        onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(ButtonHeight),
        shape = RoundedCornerShape(ButtonCornerRadius),
        colors = ButtonDefaults.buttonColors(Color.Transparent),
        contentPadding = PaddingValues(),
    ) {
        // The Box fills the button and centres the caller's content over the gradient.
        Box(modifier = Modifier
            .background(gradient)
            .fillMaxSize(), contentAlignment = Alignment.Center) { content() }
    }
}

@Composable
private fun ProgressBar(modifier: Modifier = Modifier) {
    // The caller's modifier is chained after the fixed 14dp size.
    CircularProgressIndicator(
        modifier = Modifier
            .size(14.dp)
            .then(modifier),
        color = Color.White,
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
    if (enable) {
        // A null onSubmit makes the click a no-op; clicks are still delivered while inProgress is
        // true.
        GradientButton(onClick = { onSubmit?.invoke() },
            modifier = modifier.padding(horizontal = horizontalPadding),
            content = {
                Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // The spinner and a 10dp gap sit before the label, and the Row centres them
                    // together.
                    if (inProgress) {
                        ProgressBar()
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    Text(text = text, color = Color.White)
                }
            })
    } else Button(onClick = {},
        modifier = modifier
            .fillMaxWidth()
            .height(ButtonHeight)
            .padding(horizontal = horizontalPadding),
        shape = RoundedCornerShape(ButtonCornerRadius),
        colors = ButtonDefaults.buttonColors(Color(0xFFEDEDED)),
        content = {
            Text(text = text, color = Color(0xFFB6B6B6))
        })
}
