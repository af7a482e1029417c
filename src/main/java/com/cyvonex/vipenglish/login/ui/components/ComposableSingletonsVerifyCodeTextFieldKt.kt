/*
 * Holds the verify-code placeholder and a filled preview as mutable fields. Each field has a
 * getter that returns the lambda currently assigned to it.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.login.R
import unnamed.AppColors

object ComposableSingletonsVerifyCodeTextFieldKt {
    /**
     * Uses the same 2dp start padding, 15sp size and hint color as the phone placeholder, with the
     * login_please_enter_verify_code string.
     */
    @JvmField
    var placeholder: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.login_please_enter_verify_code), modifier = Modifier.padding(start = 2.dp), color = AppColors.hintColor(), fontSize = 15.sp)
    }

    /**
     * Passes sendEnable as true and a no-op onSendClick alongside the sample text "123".
     */
    @JvmField
    var filledPreview: @Composable () -> Unit = {
        VerifyCodeTextField(text = "123", onValueChange = {}, sendEnable = true, onSendClick = {})
    }

    fun getPlaceholder(): @Composable () -> Unit {
        return placeholder
    }

    fun getFilledPreview(): @Composable () -> Unit {
        return filledPreview
    }
}
