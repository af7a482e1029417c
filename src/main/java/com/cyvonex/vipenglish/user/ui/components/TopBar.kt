/*
 * Draws a full-width top bar just below the status bar, with three optional parts: a back arrow, a
 * page indicator and a skip text button. Each part is switched on by its own boolean flag, and all
 * of them are off by default. The bar holds no state; clicks go straight to the caller's lambdas,
 * and `index` is only passed through to `PageIndicator`.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.compose.ui.theme.LinkTextButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.user.R

/**
 * Preview of the back-arrow-only setup, wrapped in the app theme so colours and fonts resolve.
 */
@Preview(showBackground = true)
@Composable
fun PreviewTopBar() {
    VIPEnglishTheme {
        TopBar(isShowSkip = false, isShowBack = true,isShowIndicator = false, onSkipClick = {}, onBackClick = {})
    }

}
@Composable
fun TopBar(onSkipClick: () -> Unit, onBackClick: () -> Unit, index: Int = 0, isShowIndicator:Boolean =false,
           isShowBack: Boolean = false, isShowSkip: Boolean = false) {
    // `statusBarsPadding` comes before `height`, so the inset is added outside the 40 dp. With a
    // 24 dp status bar, the Box takes 64 dp in total.
    Box(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // There is no explicit alignment, so the back button takes the Box's `TopStart` alignment.
        if (isShowBack) {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.Rounded.ArrowBackIosNew,
                    contentDescription = null,
                    tint = Black,
                )
            }
        }
        if (isShowIndicator) {
            // The count is fixed at 2, so `index` should be 0 or 1. The caller's `index` defaults
            // to 0.
            PageIndicator(
                count = 2,
                index = index
            )
        }
        if (isShowSkip) {
            TextButton(onClick = { onSkipClick.invoke() },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(horizontal = 16.dp)) {
                Text(text = stringResource(id = R.string.user_skip_btn), fontStyle = FontStyle.Normal, color = LinkTextButton,style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                ))
            }
        }
    }
}
