/*
 * Shows a Material alert dialog with a not-adult tip and two buttons from AlertDialogButton:
 * cancel and go-sign-up. A back press, an outside tap and the cancel button all call onDismiss, so
 * the caller decides when the dialog is shown. On confirm, onDismiss runs before onConfirm.
 */
package com.cyvonex.vipenglish.login.ui.dialog

import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvonex.vipenglish.compose.ui.components.AlertDialogButton
import com.cyvonex.vipenglish.login.R
import unnamed.AppDimens

/**
 * Asks the user to sign up instead. The confirm button dismisses and then calls onConfirm, so the
 * caller need not hide the dialog itself.
 */
@Composable
fun UnAdultAlertDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Rounds all four corners by 8 dp, the same shape UnSignUpAlertDialog uses.
    val corner = RoundedCornerShape(8.dp)
    // requiredWidth overrides the incoming constraints, so the width comes from
    // AppDimens.dialogWidth() and not from the screen.
    val modifier = Modifier.requiredWidth(AppDimens.dialogWidth())
    // onDismissRequest and the cancel button share onDismiss, so the caller sees every non-confirm
    // exit the same way.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Text(text = stringResource(id = R.string.login_not_adult_tips))
        },
        modifier = modifier,
        shape = corner,
        buttons = {
            AlertDialogButton(
                cancelText = stringResource(id = R.string.login_cancel),
                confirmText = stringResource(id = R.string.login_go_signup),
                onCancel = onDismiss,
                onConfirm = {
                    onDismiss()
                    onConfirm()
                },
            )
        },
    )
}
