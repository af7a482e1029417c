/*
 * Shows a Material alert dialog that tells the user they have not signed up, with cancel and
 * sign-up buttons from AlertDialogButton. A back press, an outside tap and the cancel button all
 * reach onDismiss, and confirm goes straight to onConfirm.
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
 * Has the same layout as UnAdultAlertDialog. Only the tip text, the confirm label and the confirm
 * wiring differ.
 */
@Composable
fun UnSignUpAlertDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Uses 8 dp rounded corners, matching UnAdultAlertDialog.
    val corner = RoundedCornerShape(8.dp)
    // requiredWidth ignores the parent's width limits, so AppDimens.dialogWidth() sets the width
    // even on narrow screens.
    val modifier = Modifier.requiredWidth(AppDimens.dialogWidth())
    // The confirm button calls only onConfirm, not onDismiss. The dialog stays shown unless the
    // caller's sign-up handler also removes it.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Text(text = stringResource(id = R.string.login_not_signup_tips))
        },
        modifier = modifier,
        shape = corner,
        buttons = {
            AlertDialogButton(
                cancelText = stringResource(id = R.string.login_cancel),
                confirmText = stringResource(id = R.string.login_signup),
                onCancel = onDismiss,
                onConfirm = onConfirm,
            )
        },
    )
}
