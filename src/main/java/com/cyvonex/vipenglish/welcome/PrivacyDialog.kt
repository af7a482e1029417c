/*
 * Shows a consent dialog whose body is one annotated string with two link spans, each tagged "URL"
 * with an address from PrivacyUrls. A tap on the body looks up the "URL" annotation at the tapped
 * character offset and passes its address to onUrlClick. The two buttons call onDisAgree and
 * onAgree, and dismissing the dialog calls onDismiss.
 */
package com.cyvonex.vipenglish.welcome

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.R
import com.cyvonex.vipenglish.compose.ui.components.AlertDialogButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import unnamed.PrivacyUrls

/**
 * Renders the dialog in the app theme with no-op callbacks, so any tap or button does nothing.
 */
@Composable
fun PreviewPrivacyDialog() {
    VIPEnglishTheme {
        // The trailing lambda is the onDismiss argument.
        PrivacyDialog(onUrlClick = { }, onAgree = {}, onDisAgree = {}) {}
    }
}

@Composable
fun PrivacyDialog(
  onUrlClick: (String) -> Unit,
  onAgree: () -> Unit,
  onDisAgree: () -> Unit,
  onDismiss: () -> Unit
) {
  // Each annotation covers exactly the characters appended between its push and the matching pop,
  // including the trailing newline inside each link span.
  val annotatedString = buildAnnotatedString {

    append("感谢您下载并使用大咖英语应用程序，我们非常重视您的个人信息和隐私保护。在您使用大咖英语产品或服务前，")
    withStyle(style = SpanStyle(color = Color(0xFF333333), fontWeight = FontWeight.SemiBold)) {
      append("请您仔细阅读、充分理解协议中的条款内容后再点击同意（尤其是以粗体标示的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）:\n")
    }
    // We attach this *URL* annotation to the following content
    // until `pop()` is called
    pushStringAnnotation(
        tag = "URL", annotation = PrivacyUrls.userAgreementUrl()
    )
    withStyle(
        style = SpanStyle(
            color = Color(0xFF17B7F7), textDecoration = TextDecoration.Underline, baselineShift = BaselineShift(1f)
        )
    ) {
      append("《大咖英语用户中心服务协议》\n")
    }
    // Closes the first link's range; without it, that URL annotation would stay open over all
    // later text.
    pop()
    pushStringAnnotation(
        tag = "URL", annotation = PrivacyUrls.privacyPolicyUrl()
    )
    withStyle(
        style = SpanStyle(
            color = Color(0xFF17B7F7), textDecoration = TextDecoration.Underline, baselineShift = BaselineShift(1f)
        )
    ) {
      append("《隐私政策》\n")
    }
    // Text appended after this carries no annotation, so tapping it finds an empty list and calls
    // nothing.
    pop()
    withStyle(style = SpanStyle(color = Color(0xFF333333), fontWeight = FontWeight.SemiBold)) {
      append("如您继续使用大咖英语的产品或服务，请您点击同意后登陆。")
    }
    append("如您对以上协议内容有任何疑问，您可以随时与客服联系。")

  }
  // Dismissing calls onDismiss, a separate callback from onDisAgree. In the text's onClick, start
  // and end both equal the tapped offset, so only an annotation whose range holds that character
  // matches.
  AlertDialog(onDismissRequest = onDismiss, buttons = {
    AlertDialogButton(
        stringResource(R.string.app_disagree),
        stringResource(R.string.app_agree),
        onDisAgree,
        onAgree
    )
  }, title = {
    Text(text = "感谢信任")
  }, text = {
    ClickableText(text = annotatedString, style = TextStyle(color = Color(0xFF666666), fontSize = 14.sp), onClick = { offset ->
      annotatedString.getStringAnnotations(
        tag = "URL", start = offset, end = offset
      ).firstOrNull()?.let { annotation ->
        onUrlClick(annotation.item)
      }})
  }, shape = RoundedCornerShape(8.dp))
}
