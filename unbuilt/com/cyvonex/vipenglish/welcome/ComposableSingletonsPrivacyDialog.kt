/*
 * Holds composable lambdas for the privacy dialog: a centered title and a PrivacyDialog call.
 */
package com.cyvonex.vipenglish.welcome

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.R

/**
 * The text fills the full width so that center alignment places it in the middle of its container.
 */
val privacyTitleLambda: @Composable() () -> Unit =
    @Composable {
        Text(
            text = stringResource(R.string.privacy_dialog_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }

/**
 * Every callback, including the trailing lambda, is empty, so no action follows from any of them.
 */
val dialogLambda: @Composable() () -> Unit =
    @Composable {
        PrivacyDialog(
            readTermsOfUse = {},
            readPrivacyStatement = {},
            showDialog = {}) {}
    }
