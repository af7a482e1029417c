/*
 * Shows the sign-up award notice as a Material AlertDialog whose visibility the caller owns. The
 * button and a tap outside both only call onDismiss, so the caller must hide the dialog there.
 */
package com.cyvonex.vipenglish.login.ui.dialog

import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvonex.vipenglish.login.R
import unnamed.AppColors
import unnamed.AppDimens

/**
 * Describes the award a new account gets; its one button and outside taps close it.
 */
@Composable
fun SignUpAwardAlertDialog(onDismiss: () -> Unit) {
    // requiredWidth forces the app's dialog width even when the parent's constraints would allow
    // another width.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(id = R.string.login_signup_tips)) },
        text = { Text(text = stringResource(id = R.string.login_signup_award_desc)) },
        modifier = Modifier.requiredWidth(AppDimens.dialogWidth()),
        shape = RoundedCornerShape(8.dp),
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(id = R.string.login_signup_award_known), color = AppColors.themeColor())
            }
        },
    )
}
