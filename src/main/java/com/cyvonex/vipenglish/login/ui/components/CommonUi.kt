/*
 * Shared Compose pieces for the login screens: a borderless clear icon for text fields, a one-shot
 * toast helper for messages given as a string or a resource id, and a header block that stacks the
 * title bar above a large indented title. The header's optional trailing content and tip badge sit
 * in the same row after the title. The preview functions render these pieces inside the app theme.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import unnamed.ToastUtils

@Composable
fun PreviewClearButton() {
    VIPEnglishTheme {
        TextFieldClearButton(onClear = {})
    }
}

@Composable
fun TextFieldClearButton(onClear: () -> Unit) {
    // Setting indication to null removes the press ripple, and the remembered interaction source
    // keeps one instance across recompositions; a tap only calls onClear.
    Image(painter = painterResource(id = R.mipmap.ic_input_clear),
        contentDescription = "Clear",
        Modifier.clickable(
            onClick = { onClear() },
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        )
    )
}

/**
 * Shows this value (a string resource id or a plain string) as a toast once, then calls [onDismiss].
 */
@Composable
fun Any.toastMessage(onDismiss: () -> Unit) {
    val context = LocalContext.current

    // An Int receiver is treated as a string resource id, while any other type yields null, in
    // which case no toast is shown and onDismiss is never called.
    val message = when (this) {
        is String -> this
        is Int -> stringResource(this)
        else -> null
    }

    if (message != null) {
        // Keying on the receiver and the resolved text means the toast fires once per distinct
        // value rather than on every recomposition. onDismiss runs after showToast returns.
        LaunchedEffect(key1 = this, key2 = message) {
            ToastUtils.showToast(context, message)
            onDismiss()
        }
    }
}

@Composable
fun TopLayout(
    topTitle: String = "",
    title: String,
    onTopClick: (() -> Unit)? = null,
    enableBack: Boolean = true,
    showTips: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null
) {
    // topTitle defaults to an empty string, and the click and back handlers may be null.
    TopTitleBar(
        title = topTitle, onTitleClick = onTopClick,
        enableBack = enableBack,
        onBackClick = onBackClick
    )

    // The fixed gaps, 77dp above the row and 34dp below it, set where the page content begins.
    Spacer(modifier = Modifier.height(77.dp))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(26.dp))
        TitleText(text = title)
        if (trailingContent != null) {
            // The 5dp gap is added only when trailing content exists, so a bare title has no extra
            // space.
            Spacer(modifier = Modifier.width(5.dp))
            trailingContent()
        }
        if (showTips) {
            // The badge reads that new users are registered automatically after login; its
            // background is a translucent tint of the text's orange.
            Text(
                text = "新用户登录后自动注册",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .wrapContentSize()
                    .background(Color(0x33FF9942), RoundedCornerShape(11.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = Color(0xFFFF9942),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
    Spacer(modifier = Modifier.height(34.dp))
}


@Composable
fun TopLayoutPreview() {
    // This only delegates to PreviewTopLayout, which shows the default header with just a title.
    PreviewTopLayout()
}

@Composable
fun PreviewTopLayout() {
    VIPEnglishTheme {
        TopLayout(title = "Title")
    }
}
