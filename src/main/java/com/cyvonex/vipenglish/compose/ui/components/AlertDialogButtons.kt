/*
 * Draws a 45 dp tall footer for an alert dialog with a cancel button and a confirm button side by
 * side. A thin horizontal divider runs along the top, and a thin vertical divider separates the
 * two buttons. Each button only calls the callback it is given. The labels default to the shared
 * cancel and confirm strings.
 */
package com.cyvonex.vipenglish.compose.ui.components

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
import com.cyvonex.vipenglish.composeui.R
import unnamed.AppColors

/**
 * The default labels can call stringResource because default arguments of a composable function
 * are evaluated during composition.
 */
@Composable
fun AlertDialogButton(
    cancelText: String = stringResource(R.string.common_ui_cancel),
    confirmText: String = stringResource(id = R.string.common_ui_confirm),
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // Box places its children on top of each other rather than in sequence, so the divider and the
    // row both start at the top edge.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(45.dp), contentAlignment = Alignment.TopStart) {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(AppColors.divider()))

        Row(horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {
           // Both buttons have weight 1f, so they split the width left over after the 0.5 dp
           // divider equally.
           TextButton(onClick = { onCancel() }, modifier = Modifier.weight(1f)){
               Text(text = cancelText,color = Color(0xFF2F3338))
           }
            Spacer(modifier = Modifier
                .fillMaxHeight()
                .width(0.5.dp)
                .background(AppColors.divider()))
            TextButton(onClick = { onConfirm() }, modifier = Modifier.weight(1f)){
                // The confirm label uses the primary color, while the cancel label uses a fixed
                // dark gray.
                Text(text = confirmText, color = AppColors.primary())
            }
        }

    }
}
