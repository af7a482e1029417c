/*
 * Shows a sign-up reward hint: a background image painted behind a centered row of text and an
 * icon, where tapping the row calls the caller's onClick.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.login.R

@Composable
fun SignUpAwardTips(onClick: () -> Unit) {

    // Remembered so the same source survives recomposition; it is passed with a null indication,
    // so taps on the row show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The paint modifier draws the mipmap behind the content, and with its default sizing the
    // image's intrinsic size shapes how the box is measured.
    Box(
        modifier = Modifier
            .paint(
                painterResource(id = R.mipmap.ic_register_tip_bg)
            )
            .alpha(1f),
        contentAlignment = Alignment.Center
    ) {
        // Only the row handles clicks, so taps on background areas outside the centered row do
        // nothing.
        Row(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                    indication = null,
                onClick = onClick
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 3dp of space before the text and 3dp between the text and the icon.
            Spacer(modifier = Modifier.width(3.dp))
            Text(
                text = stringResource(id = R.string.login_signup_tips),
                color = Color(0xFF00AFF5),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.width(3.dp))
            // Accessibility services announce "Tip" for this icon.
            Image(
                painter = painterResource(id = R.mipmap.ic_register_tip),
                contentDescription = "Tip"
            )
        }
    }
}
