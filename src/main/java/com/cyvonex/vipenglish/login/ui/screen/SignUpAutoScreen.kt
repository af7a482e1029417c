/*
 * Shows a sign-up screen for a phone number and verify code that arrive as parameters, with the
 * number shown read-only. Submitting calls the view model's signUp only when the privacy box is
 * ticked; otherwise it shows a toast. The screen collects two view model flows: a toast message,
 * which is shown and then reported back through toastMessageShown, and the sign-up state, which
 * drives the button's progress and triggers onSuccess on Success. A tips dialog opens from the top
 * bar.
 */
package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.components.PhoneTextField
import com.cyvonex.vipenglish.login.ui.components.PrivacyBar
import com.cyvonex.vipenglish.login.ui.components.SignUpAwardTips
import com.cyvonex.vipenglish.login.ui.components.toastMessage
import com.cyvonex.vipenglish.login.ui.components.TopLayout
import com.cyvonex.vipenglish.login.ui.dialog.SignUpAwardAlertDialog
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel
import unnamed.EventTracker
import unnamed.ToastUtils

/**
 * Renders with region 86 and empty number and code, so submitEnable is false and the button shows
 * disabled.
 */
@Composable
private fun PreviewRegisterResultScreen() {
    VIPEnglishTheme {
        SignUpAutoScreen(regionCode = 86, phoneNumber = "", verifyCode = "", onBackClick = {})
    }
}

@Composable
fun SignUpAutoScreen(
    regionCode: Int,
    phoneNumber: String,
    verifyCode: String,
    viewModel: SignUpViewModel = hiltViewModel(),
    onSuccess: () -> Unit = {},
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the consent choice across configuration changes; it starts unticked.
    val privacySelected = rememberSaveable { mutableStateOf(false) }
    // Keyed on both inputs so the derived value is rebuilt when they change; for example, a
    // non-empty number with an empty code gives false.
    val submitEnable by remember(phoneNumber, verifyCode) {
        derivedStateOf { phoneNumber.isNotEmpty() && verifyCode.isNotEmpty() }
    }
    // A toast is shown only while the flow holds a non-null value; its callback tells the view
    // model the message was shown.
    viewModel.toastMessage.collectAsState().value?.let { res ->
        res.toastMessage {
            viewModel.toastMessageShown()
        }
    }

    val signUpUiState = viewModel.signUpState.collectAsState().value

    // Keyed on the state, so onSuccess runs once when the state becomes Success, not on every
    // recomposition.
    LaunchedEffect(key1 = signUpUiState) {
        if (signUpUiState is SignUpUiState.Success) {
            onSuccess()
        }
    }

    // Uses plain remember, so unlike the consent flag the dialog's open state is lost on
    // configuration change.
    val openTipsDialog = remember { mutableStateOf(false) }

    if (openTipsDialog.value) {
        SignUpAwardAlertDialog { openTipsDialog.value = false}
    }

    Column {
        TopLayout("", title = stringResource(id = R.string.login_login_and_register), onBackClick = onBackClick) {
            SignUpAwardTips { openTipsDialog.value = true }
        }
        Column(modifier = Modifier.padding(horizontal = 27.dp)) {
            // The no-op onValueChange and enable = false keep the number fixed to the passed-in
            // value.
            PhoneTextField(code = regionCode, text = phoneNumber, onValueChange = { }, enable = false)

            Spacer(modifier = Modifier.height(7.5.dp))

            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.mipmap.ic_beacon), contentDescription = "Beacon")
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = stringResource(id = R.string.login_result_not_unregister), fontSize = 10.sp, color = Color(0xFF6A6A6A))
            }
        }

        Spacer(modifier = Modifier.height(18.dp))

        // The button's enabled state ignores consent; consent is checked only on click, so an
        // unticked box leads to a toast instead of a request.
        SubmitButton(text = stringResource(id = R.string.login_login_and_register), enable = submitEnable, onSubmit = {
            // Reports the click before the privacy consent is checked
            EventTracker.trackClick("立即注册")
            if (privacySelected.value) {
                viewModel.signUp(phoneNumber, verifyCode, regionCode)
            } else {
                ToastUtils.show(context, context.getString(R.string.login_privacy_unchecked_tips))
            }
        }, inProgress = signUpUiState  == SignUpUiState.InProgress)

        PrivacyBar(selected = privacySelected.value) {
            // Each tap flips the saved consent flag.
            privacySelected.value = !privacySelected.value
        }
    }
}
