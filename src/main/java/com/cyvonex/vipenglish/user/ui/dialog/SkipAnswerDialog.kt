/*
 * Shows an alert dialog that confirms skipping, with text taken from a string resource. Dismissing
 * it from outside and the cancel action both call `onDismiss`, and confirming calls `onSkipClick`.
 */
package com.cyvonex.vipenglish.user.ui.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyvonex.vipenglish.compose.ui.components.AlertDialogButton
import com.cyvonex.vipenglish.compose.ui.components.AlertDialogText
import com.cyvonex.vipenglish.user.R

@Composable
fun SkipAnswerDialog(onDismiss: () -> Unit, onSkipClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = {
            onDismiss.invoke()
        },
        text = {
            AlertDialogText(
                text = stringResource(R.string.user_skip_content)
            )

        },
        confirmButton = {
            AlertDialogButton(onConfirm = {
                onSkipClick.invoke()
            }, confirmText = stringResource(id = R.string.user_skip), onCancel ={
                onDismiss.invoke()
            })
        }
    )
}
