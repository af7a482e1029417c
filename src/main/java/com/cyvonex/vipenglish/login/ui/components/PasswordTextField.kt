/*
 * Builds a password input row for the login screen: a leading icon, a single-line TextField whose
 * trailing area holds a clear button and a show/hide toggle, and a thin underline beneath. Whether
 * the password is shown is local state owned here, but the text is hoisted, so the caller must
 * pass each onValueChange value back in as text. One MutableInteractionSource is shared by the
 * TextField and the underline, which is how focus recolors the line. The Row and the underline
 * Spacer are emitted as siblings, so the caller's layout decides how they stack.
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
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import unnamed.AppColors

@Composable
fun PasswordTextField(
    text: String = "",
    onValueChange: (String) -> Unit,
    imeAction: ImeAction = ImeAction.Default,
    onClearClick: (() -> Unit)? = null
) {
    // Shared with the TextField below, and the underline reads its focus state, so both must use
    // this same instance.
    val interactionSource = remember { MutableInteractionSource() }
    // Starts false, so a password is masked when first shown. Because it is remembered here, it
    // resets when this composable leaves composition.
    var pwdVisible by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 11.dp)
            .height(51.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.mipmap.ic_password),
            contentDescription = "Icon"
        )
        TextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f),
            readOnly = false,
            textStyle = TextStyle.Default.copy(
                color = AppColors.textColor(),
                fontSize = 16.sp
            ),
            label = null,
            placeholder = ComposableSingletonsPasswordTextFieldKt.placeholder,
            leadingIcon = null,
            trailingIcon = {
                Row(
                    modifier = Modifier.defaultMinSize(48.dp, 48.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The clear button and its divider appear only once there is text. With an
                    // empty string the trailing area holds just the visibility toggle.
                    if (text.isNotEmpty()) {
                        TextFieldClearButton {
                            // If onClearClick is left null, the button still shows but tapping it
                            // does nothing. This composable never changes text itself, so clearing
                            // is up to the caller.
                            onClearClick?.invoke()
                        }
                        // Draws the thin grey vertical divider between the clear button and the
                        // visibility toggle.
                        Spacer(
                            modifier = Modifier
                                .height(12.dp)
                                .padding(horizontal = 16.dp)
                                .width(1.dp)
                                .background(color = Color(0xFFE5E5E5))
                        )
                    }
                    // The icon follows pwdVisible, so it flips together with the masking below on
                    // the next recomposition.
                    Image(
                        painter = painterResource(id = if (pwdVisible) R.mipmap.ic_password_visible else R.mipmap.ic_password_invisible),
                        contentDescription = "SwitchVisible",
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            // don't show a surface change when clicked
                            indication = null
                        ) {
                            // Changing this state recomposes the field, which switches both the
                            // icon above and the visualTransformation chosen below.
                            pwdVisible = !pwdVisible
                        },
                    )
                }
            },
            isError = false,
            visualTransformation =
            if (pwdVisible) {
                // Visible mode draws the raw characters. PasswordVisualTransformation only changes
                // what is drawn, so onValueChange still receives the real text in either mode.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = imeAction
            ),
            singleLine = true,
            interactionSource = interactionSource,
            colors = TextFieldDefaults.colors(
                // Choose a Background Color
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = AppColors.cursorColor(),
                // To hide the TextField Bottom Indicator I used Transparent color
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
    // Takes the place of the TextField's own indicator, which is made transparent above. It
    // switches to the focused divider color while the shared interactionSource reports focus.
    Spacer(
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
            .background(if (interactionSource.collectIsFocusedAsState().value) AppColors.dividerFocusedColor() else AppColors.dividerColor())
    )
}

/**
 * Preview that renders filledPreview from ComposableSingletonsPasswordTextFieldKt inside
 * VIPEnglishTheme.
 */
@Composable
fun PreviewPasswordTextField() {
    VIPEnglishTheme {
        ComposableSingletonsPasswordTextFieldKt.filledPreview()
    }
}

/**
 * Counterpart of the preview above, rendering emptyPreview inside the same theme wrapper.
 */
@Composable
fun PreviewPasswordTextFieldEmpty() {
    VIPEnglishTheme {
        ComposableSingletonsPasswordTextFieldKt.emptyPreview()
    }
}
