/*
 * Supplies the phone-field placeholder and filled and empty previews as mutable fields. Each field
 * is paired with a getter that returns the lambda stored there.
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

object ComposableSingletonsPhoneTextFieldKt {
    /**
     * Unlike the password placeholder, this text gets 2dp of start padding as well as the 15sp
     * size and hint color.
     */
    @JvmField
    var placeholder: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.login_please_enter_phone), modifier = Modifier.padding(start = 2.dp), color = AppColors.hintColor(), fontSize = 15.sp)
    }

    /**
     * Both previews pass code 86 and a no-op onValueChange, so edits are never written back into
     * the literal text.
     */
    @JvmField
    var filledPreview: @Composable () -> Unit = {
        PhoneTextField(code = 86, text = "123", onValueChange = {})
    }

    @JvmField
    var emptyPreview: @Composable () -> Unit = {
        PhoneTextField(code = 86, text = "", onValueChange = {})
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
