/*
 * Renders a verification-code entry row: a leading icon, then a single-line numeric TextField
 * whose trailing area holds a clear button and a send label, followed by a thin underline. The
 * caller owns the text and gets each edit through onValueChange, and the field keeps no copy of
 * its own. One MutableInteractionSource is shared by the TextField and the underline, so focusing
 * the field recolours the line. The sendEnable flag both picks the send label's colour and decides
 * whether a tap reaches onSendClick.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R

import unnamed.AppColors

/**
 *<pre>
 * desc: 验证码输入框
 *</pre>
 */


@Composable
fun VerifyCodePreview() {
    // Renders the field with empty text, so the trailing area shows only the send label and no
    // clear button.
    VIPEnglishTheme {
        VerifyCodeTextField(
            text = "",
            onValueChange = {},
            onSendClick = {},
        )
    }
}

/**
 * The keyboard is set to the number type, and imeAction is passed through unchanged so the caller
 * can choose the keyboard's action key. btnText's default is read from resources at each call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerifyCodeTextField(
    text: String,
    onValueChange: (String) -> Unit,
    sendEnable: Boolean = true,
    btnText: String = stringResource(id = R.string.login_verify_get_text),
    imeAction: ImeAction = ImeAction.Default,
    onSendClick: () -> Unit,
    onClearClick: (() -> Unit)? = null,
) {
    // Remembered so the same source survives recomposition; the TextField reports focus into it,
    // and isFocused below reads it back.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 11.dp)
            .height(51.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.mipmap.ic_password),
            contentDescription = "Icon"
        )
        // Weight 1f makes the TextField take all the Row width left after the leading icon.
        TextField(
            textStyle = TextStyle.Default.copy(fontSize = 16.sp, color = AppColors.textColor()),
            value = text,
            onValueChange = onValueChange,
            singleLine = true,
            placeholder = {
                Text(text = "请输入验证码")
            },
            trailingIcon = {
                Row(
                    modifier = Modifier
                        .defaultMinSize(
                            minWidth = 48.dp,
                            minHeight = 48.dp,
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The clear button and divider show only while there is text. For example,
                    // typing "1" makes them appear, and clearing back to "" hides them.
                    if (text.isNotEmpty()) {
                        // If onClearClick is left null, tapping clear does nothing, so emptying
                        // the field is up to the caller.
                        TextFieldClearButton { onClearClick?.invoke() }
                        Spacer(
                            modifier = Modifier
                                .height(12.dp)
                                .padding(horizontal = 16.dp)
                                .width(1.dp)
                                .background(color = Color(0xffe5e5e5))
                        )
                    }
                    // The label is drawn in the enabled or disabled colour according to
                    // sendEnable. The click handler checks the same flag, so a disabled label can
                    // still be tapped but does nothing.
                    ClickableText(
                        text = AnnotatedString(btnText),
                        style = TextStyle.Default.copy(
                            color = if (sendEnable) AppColors.sendEnabledColor() else AppColors.sendDisabledColor(),
                            fontSize = 14.sp,
                        ),
                    ) {
                        if (sendEnable) {
                            onSendClick()
                        }
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = imeAction),
            interactionSource = interactionSource,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                cursorColor = AppColors.cursorColor(),
            ),
            modifier = Modifier
                .weight(1f),
        )
    }

    // Collected as state so the underline recomposes whenever the field gains or loses focus.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Emitted after the Row rather than inside it, so this composable yields two siblings and the
    // caller's parent layout decides where the line goes. Inside a Column it lands under the row.
    Spacer(
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
            .background(color = if (isFocused) AppColors.focusedLineColor() else AppColors.unfocusedLineColor())
    )
}
