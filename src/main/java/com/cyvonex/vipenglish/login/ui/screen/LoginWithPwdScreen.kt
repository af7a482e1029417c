/*
 * Renders a phone-and-password sign-in screen and passes the login attempt to SignInViewModel. The
 * phone, password and privacy-consent values live in saveable Compose state. The submit button is
 * enabled only when both text fields are non-empty, and the request is sent only if the privacy
 * bar is checked; otherwise a toast is shown. Results come back through the view model's
 * signInState: SignIn calls onSignInSuccess, and an Error flagged noAdultChild opens a dialog that
 * can route to sign-up with the typed phone. The view model's toast message is shown and then
 * acknowledged so it clears.
 */
package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel

import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.SignInActivity
import com.cyvonex.vipenglish.login.ui.components.PasswordTextField
import com.cyvonex.vipenglish.login.ui.components.PhoneTextField
import com.cyvonex.vipenglish.login.ui.components.PrivacyBar
import com.cyvonex.vipenglish.login.ui.components.toastMessage
import com.cyvonex.vipenglish.login.ui.components.TopLayout
import com.cyvonex.vipenglish.login.ui.dialog.UnAdultAlertDialog
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel
import com.cyvonex.vipenglish.login.view.OtherLoginBottomView

import unnamed.OneLoginHelper
import unnamed.ToastUtils

/**
 * @description 密码登录页
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PwdLoginPage(
    regionCode: Int = SignInActivity.DEFAULT_REGION_CODE,
    defaultPhoneNum: String,
    onPageSwitchClick: (phoneNum: String) -> Unit,
    onForgetClick: (phoneNum: String) -> Unit,
    onBackClick: () -> Unit,
    onRegionClick: () -> Unit,
    onSignInSuccess: () -> Unit = {},
    onToSignUp: (phoneNum: String) -> Unit, viewModel: SignInViewModel = hiltViewModel()
) {
    // defaultPhoneNum only seeds the first composition, because rememberSaveable keeps the typed
    // value across recompositions and configuration changes, so later changes to the parameter are
    // not picked up.
    var phoneText by rememberSaveable { mutableStateOf(defaultPhoneNum) }
    var pwdText by rememberSaveable { mutableStateOf("") }
    var privacySelected by rememberSaveable { mutableStateOf(false) }
    // Recomputed from the two field states; for example, a typed phone with an empty password
    // gives false, so the button stays disabled.
    val submitEnable by derivedStateOf { phoneText.isNotEmpty() && pwdText.isNotEmpty() }

    // A non-null message is shown, then toastMessageShown is called back so the view model can
    // clear it. A null value renders nothing.
    viewModel.toastMessage.collectAsState().value?.apply {
        toastMessage { viewModel.toastMessageShown() }
    }

    val signInUiState = viewModel.signInState.collectAsState()
    // Uses plain remember, unlike the field states, so the dialog flag resets to closed after a
    // configuration change.
    var openDialog by remember { mutableStateOf(false) }
    // Keyed on the state value, so the effect runs again only when a different state is emitted.
    // Repeated recompositions with the same SignIn state do not call onSignInSuccess again.
    LaunchedEffect(signInUiState.value) {
        when (val state = signInUiState.value) {
            is SignInUiState.SignIn -> {
                onSignInSuccess()
            }

            is SignInUiState.Error -> {
                // Errors without the noAdultChild flag change nothing in this effect.
                if (state.noAdultChild) {
                    openDialog = true
                }

            }

            else -> {}

        }
    }

    // Confirm hands the current phone text to sign-up but does not clear openDialog itself. Only
    // onDismiss closes the dialog.
    if (openDialog) UnAdultAlertDialog(onDismiss = { openDialog = false }, onConfirm = {
        onToSignUp(phoneText)
    })

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            // The top link switches pages and carries the typed phone number along, so the other
            // page can prefill it.
            TopLayout(
                topTitle = stringResource(id = R.string.login_login_with_phone_title),
                title = stringResource(id = R.string.login_login_with_pwd_title),
                onTopClick = { onPageSwitchClick.invoke(phoneText) },
                onBackClick = onBackClick
            )
            Column(Modifier.padding(horizontal = 27.dp)) {
                PhoneTextField(
                    code = regionCode,
                    text = phoneText,
                    onValueChange = { phoneText = it },
                    onRegionClick = onRegionClick
                )
                // The trailing lambda empties the password whenever PasswordTextField invokes it.
                PasswordTextField(text = pwdText, onValueChange = { pwdText = it }, imeAction = ImeAction.Done) {
                    pwdText = ""
                }
                Spacer(modifier = Modifier.height(8.5.dp))
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.login_forget_pwd)),
                    style = TextStyle.Default.copy(
                        color = Color(0xFF2F3338),
                        fontSize = 12.sp
                    ),
                    modifier = Modifier.align(Alignment.End),
                    onClick = {
                        OneLoginHelper.trackForgetPasswordClick()
                        onForgetClick.invoke(phoneText)
                    }
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // The login click is tracked before the consent check, so it is recorded even when the
            // privacy toast is shown instead of the request. inProgress is true only while the
            // state equals InProgress.
            SubmitButton(text = stringResource(id = R.string.login_login), enable = submitEnable, onSubmit = {
                keyboardController?.hide()
                OneLoginHelper.trackLoginClick("密码登录")
                if (privacySelected) {
                    viewModel.loginWithPassword(phoneText, regionCode, pwdText)
                } else {
                    ToastUtils.show(
                        context, context.getString(R.string.login_privacy_unchecked_tips)
                    )
                }

            }, inProgress = signInUiState.value == SignInUiState.InProgress)
            // Each tap toggles consent, and the saveable state keeps the choice across
            // configuration changes.
            PrivacyBar(selected = privacySelected, onClick = { privacySelected = !privacySelected })
        }
        // OtherLoginBottomView is a classic Android View. The factory builds it once, and it is
        // drawn over the Column, 80dp above the bottom of the Box.
        AndroidView(
            factory = { OtherLoginBottomView(it) }, modifier = Modifier
                .padding(bottom = 80.dp)
                .wrapContentSize()
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * Supplies only the required parameters, so regionCode, onSignInSuccess and viewModel take their
 * defaults, which means hiltViewModel is still called.
 */
@Preview
@Composable
fun PwdLoginPagePreview() {
    VIPEnglishTheme {
        PwdLoginPage(
            defaultPhoneNum = "",
            onPageSwitchClick = {},
            onForgetClick = {},
            onBackClick = {},
            onRegionClick = {},
            onToSignUp = {}
        )
    }
}
