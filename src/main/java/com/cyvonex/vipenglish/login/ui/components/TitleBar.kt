/*
 * Builds header pieces for the login screens in Compose: a large heading text and a top bar. The
 * bar first reserves the status-bar height, then lays out one 22dp row with an optional back icon
 * on the left and a small clickable title pushed to the right. Both callbacks are nullable and
 * called with a safe call, so passing null makes that tap do nothing.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvonex.vipenglish.login.R

/**
 * Colour, 24sp size and semibold weight are fixed; only the text changes.
 */
@Composable
fun TitleText(text: String) {
    Text(text = text, color = Color(0xFF111827), fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
fun TopTitleBar(
    title: String,
    onTitleClick: (() -> Unit)?,
    enableBack: Boolean = true,
    onBackClick: (() -> Unit)?,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // status bar
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
        // 标题栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(22.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With enableBack false, both the 20dp gap and the icon are skipped, so the title row
            // starts at the left edge.
            if (enableBack) {
                Spacer(modifier = Modifier.width(20.dp))
                // The click has no indication and a remembered interaction source, so taps show no
                // ripple.
                Image(
                    painter = painterResource(id = R.mipmap.ic_back),
                    contentDescription = "Back",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },  // 消除水波纹效果
                        indication = null
                    ) {  onBackClick?.invoke() }
                )
            }
            // Inside the outer Row, fillMaxWidth takes only the width left after the back icon.
            // Arrangement.End then places the title at the right of that space, 16dp in from the
            // edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                ClickableText(
                    text = AnnotatedString(title),
                    style = TextStyle.Default.copy(color = Color(0xFF334155), fontSize = 14.sp),
                ) {
                    // The character offset passed by ClickableText is ignored, so a tap anywhere
                    // on the title fires the same callback.
                    onTitleClick?.invoke()
                }
            }
        }

    }
}

@Composable
@Preview(showBackground = true)
fun TopTitleBarPreview() {
    Column(horizontalAlignment = Alignment.Start) {
        // Positional arguments, in order: title, title callback, back enabled, back callback.
        TopTitleBar("小标题", {}, true, {})
        Spacer(Modifier.height(77.dp))
        TitleText("大标题")
    }
}
