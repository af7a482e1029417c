/*
 * Draws the footer of an alert dialog: a 45 dp tall box with a thin horizontal divider on top and
 * a row holding cancel and confirm text buttons, separated by a thin vertical divider. Each button
 * only forwards its click to the callback the caller passes in.
 */
package com.cyvonex.vipenglish.commonui.compose.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvonex.vipenglish.commonui.R

import unnamed.AppColors

/**
 * Both labels fall back to the common-ui string resources when omitted; the two callbacks have no
 * defaults.
 */
@Composable
fun AlertDialogButton(
    cancelText: String = stringResource(R.string.commonui_cancel),
    confirmText: String = stringResource(R.string.commonui_confirm),
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
    ) {
        // This line is drawn first at the box's top edge, so the row paints over it and it
        // separates the buttons from the content above.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppColors.dividerColor())
        )

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have weight 1f, so they split the width left over after the divider
            // evenly.
            TextButton(onClick = { onCancel.invoke() }, modifier = Modifier.weight(1f)) {
                Text(text = cancelText, color = Color(0xFF2F3338))
            }

            // fillMaxHeight makes this divider as tall as the row allows, at most the 45 dp of the
            // box.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(0.5.dp)
                    .background(AppColors.dividerColor())
            )

            TextButton(onClick = { onConfirm.invoke() }, modifier = Modifier.weight(1f)) {
                Text(text = confirmText, color = AppColors.primaryColor())
            }
        }
    }
}
