/*
 * Renders a phone number input: a tappable region-code prefix, a single-line text field on the
 * phone keyboard with a clear button, and an underline beneath. The caller owns the text and the
 * code, and gets every edit through onValueChange, including an empty string from the clear
 * button. The enable flag controls region taps, editing, the clear button and the colors. Focus
 * from the text field's interaction source picks the underline color, and two preview functions
 * show the field inside the app theme.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.SignInActivity

import unnamed.AppColors

/**
 * Top-level constant, so it is visible across the whole package.
 */
const val TAG = "PhoneTextField"

/**
 * 手机号输入框
 *
 *@param [code]表示电话的地区码，比如 +86(中国)这里写86，+1(美国)写1，默认是86为中国的地区码
 * @param text  输入的手机号内容
 * @param onValueChange  输入内容改变时的回调函数
 * @param onRegionClick  电话选区地区的回调函数
 * @param enable  设为false时不支持输入和点击事件
 */
@Composable
fun PhoneTextField(
    code: Int = SignInActivity.DEFAULT_REGION_CODE,
    text: String,
    onValueChange: (String) -> Unit,
    onRegionClick: (() -> Unit)? = null,
    enable: Boolean = true
) {
    // Remembered so it survives recomposition; the TextField uses it, and the focus check at the
    // bottom reads it, so both see the same focus state.
    val interactionSource = remember { MutableInteractionSource() }
    // Applies only to the phone icon and the region code text; the TextField picks its own text
    // color from the colors passed to it.
    val textColor = if (enable) AppColors.inputText else AppColors.inputTextDisabled

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 11.dp)
            .height(51.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Paired with indication = null so tapping the region area shows no ripple.
        val rowInteractionSource = remember { MutableInteractionSource() }
        // 选区地区区域
        Row(
            modifier = Modifier.clickable(interactionSource = rowInteractionSource, indication = null, onClick = {
                if (onRegionClick != null && enable) {
                    onRegionClick()
                }
            }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow has its own enabled and disabled tints, separate from textColor.
            val regionArrowTint = if (enable) Color(0xFF979CA6) else Color(0xFFB6B6B6)
            Icon(
                painter = painterResource(id = R.mipmap.ic_phone),
                contentDescription = "Phone",
                tint = textColor
            )
            // The code is shown with a plus sign, so code 86 appears as "+86".
            Text(
                "+${code}",
                modifier = Modifier.padding(start = 9.dp),
                color = textColor,
                fontSize = 16.sp
            )
            Icon(
                painter = painterResource(id = R.mipmap.ic_arrow_down),
                contentDescription = "Arrow",
                modifier = Modifier.padding(horizontal = 10.dp),
                tint = regionArrowTint
            )
            // Thin vertical line that separates the region area from the input.
            Spacer(
                modifier = Modifier
                    .width(0.5.dp)
                    .height(16.dp)
                    .background(Color(0xFFE2E8F0))
            )
        }
        TextField(
            value = text,
            onValueChange = {
                onValueChange.invoke(it)
            },
            modifier = if (enable) Modifier else Modifier.semantics { disabled() },
            textStyle = TextStyle.Default.copy(fontSize = 16.sp),
            enabled = enable,
            readOnly = false,
            placeholder = ComposableSingletonsPhoneTextFieldKt.placeholder,
            trailingIcon = {
                if (text.isNotEmpty() && enable) {
                    // Gives the clear button at least a 48dp touch area, aligned to the end.
                    Row(
                        modifier = Modifier.defaultMinSize(minWidth = 48.dp, minHeight = 48.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Clearing goes through the same callback as typing, so the caller resets
                        // its own state.
                        TextFieldClearButton {
                            onValueChange.invoke("")
                        }
                    }
                }
            },
            isError = false,
            visualTransformation = PhoneNumberVisualTransformation(code),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Next
            ),
            singleLine = true,
            interactionSource = interactionSource,
            colors = TextFieldDefaults.colors(
                focusedTextColor = AppColors.inputText,
                unfocusedTextColor = AppColors.inputText,
                disabledTextColor = AppColors.inputTextDisabled, //这里只会在输入框disable(enable=false)的时候才会起效，因此不用实现判断
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = AppColors.inputCursor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )
    }
    // Shared base for the underline; only its background color changes below.
    val fillWidth = Modifier
        .height(0.5.dp)
        .fillMaxWidth()

    val isFocused = interactionSource.collectIsFocusedAsState()
    // A disabled field uses the focused divider color even without focus; an enabled field uses it
    // only while focused.
    if (isFocused.value || enable.not()) {
        Spacer(
            modifier = fillWidth.background(AppColors.dividerFocused) //onFocus
        )
    } else {
        Spacer(
            modifier = fillWidth.background(AppColors.dividerUnfocused) //unFocus
        )
    }
}

/**
 * Draws the filled preview content inside VIPEnglishTheme so the theme's colors and typography
 * apply.
 */
@Composable
fun PhoneTextFieldPreview() {
    VIPEnglishTheme {
        ComposableSingletonsPhoneTextFieldKt.filledPreview()
    }
}

/**
 * Same as the filled preview, but draws the empty-state content.
 */
@Composable
fun PhoneTextFieldPreviewEmpty() {
    VIPEnglishTheme {
        ComposableSingletonsPhoneTextFieldKt.emptyPreview()
    }
}
