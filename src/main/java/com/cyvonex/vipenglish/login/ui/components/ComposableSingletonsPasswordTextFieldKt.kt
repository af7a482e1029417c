/*
 * Provides a password placeholder and two previews, one filled and one empty, as mutable fields.
 * Each field has a getter that returns its current lambda.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.login.R
import unnamed.AppColors

object ComposableSingletonsPasswordTextFieldKt {
    /**
     * Shows the login_please_enter_pwd string at 15sp, in the hint color from AppColors.
     */
    @JvmField
    var placeholder: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.login_please_enter_pwd), color = AppColors.hintColor(), fontSize = 15.sp)
    }

    @JvmField
    var filledPreview: @Composable () -> Unit = {
        PasswordTextField(text = "123", onValueChange = {})
    }

    /**
     * The empty text shows the field in its blank state, next to filledPreview with "123".
     */
    @JvmField
    var emptyPreview: @Composable () -> Unit = {
        PasswordTextField(text = "", onValueChange = {})
    }

    fun getPlaceholder(): @Composable () -> Unit {
        return placeholder
    }

    fun getFilledPreview(): @Composable () -> Unit {
        return filledPreview
    }

    fun getEmptyPreview(): @Composable () -> Unit {
        return emptyPreview
    }
}
