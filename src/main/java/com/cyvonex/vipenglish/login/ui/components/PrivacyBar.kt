/*
 * Renders the login consent line: a radio button whose state and click handler come from the
 * caller, followed by text with two tappable links. Each link is a span tagged "URL" whose
 * annotation holds the target address. A tap looks up that tag at the tapped offset and opens the
 * address in the in-app browser page through the router.
 */
package com.cyvonex.vipenglish.login.ui.components

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvonex.vipenglish.compose.ui.components.SmallCircleRadioButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R

import unnamed.AppColors
import unnamed.PageRouter
import unnamed.PrivacyUrls

@Composable
fun PrivacyBar(
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Read during composition because the click callback runs later and cannot read composition
    // locals.
    val context = LocalContext.current

    // 创建可点击的 AnnotatedString
    val annotatedString = buildAnnotatedString {
        append(stringResource(R.string.login_privacy_i_have_read))

        // Starts the tagged range; the text appended before pop belongs to this link.
        pushStringAnnotation(tag = "URL", annotation = PrivacyUrls.userAgreementUrl())

        withStyle(style = SpanStyle(color = AppColors.linkColor())) {
            append(stringResource(R.string.login_privacy_user_agreement))
        }
        // Closes the range, so the following text is not tagged and taps on it do nothing.
        pop()

        append(stringResource(R.string.login_privacy_and))


        pushStringAnnotation(tag = "URL", annotation = PrivacyUrls.privacyPolicyUrl())
        withStyle(style = SpanStyle(color = AppColors.linkColor())) {
            append(stringResource(R.string.login_privacy_policy))
        }
        pop()
    }

    // 布局
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is not toggled here; the caller must update selected in onClick.
        SmallCircleRadioButton(
            selected = selected,
            onClick = onClick,
            modifier = Modifier
        )

        val defaultStyle = TextStyle.Default.copy(color = Color(0xFFB6B6B6), fontSize = 12.sp)

        // getStringAnnotations with start equal to end returns the annotations covering that
        // offset. The two link ranges do not overlap, so at most one matches, and untagged text
        // matches none.
        ClickableText(text = annotatedString, modifier = Modifier.align(Alignment.CenterVertically), style = defaultStyle, onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "URL",
                start = offset,
                end = offset
            )
                .firstOrNull()?.let { annotation ->
                    openUrl(context, annotation.item)
                }
        })
    }
}

/**
 * Shows the bar with its default arguments, unselected and with a no-op click, inside the app
 * theme.
 */
@Composable
fun PrivacyBarPreview() {
    VIPEnglishTheme {
        PrivacyBar()
    }
}

private fun openUrl(context: Context, url: String) {
    navigateToBrowser(context, url)
}

/**
 * 通过路由打开内置浏览器页面，setCookie 参数为 false
 */
private fun navigateToBrowser(context: Context, url: String) {
    PageRouter.getInstance()
        .build("/app/browser")
        .withString("url", url)
        .withBoolean("setCookie", false)
        .navigation(context)
}
