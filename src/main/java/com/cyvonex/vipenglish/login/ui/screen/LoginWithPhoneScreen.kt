/*
 * Builds the phone-number plus SMS-code sign-in screen in Jetpack Compose and registers it as a
 * navigation destination. PhoneLoginPage keeps the typed phone number, code and privacy choice in
 * saveable state. It sends "send code" and "sign in" requests to two Hilt view models, and renders
 * their toast, countdown and sign-in states. Sign-in results are turned into navigation callbacks
 * or an under-age dialog, and the view model state is reset afterwards.
 */
package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.components.PhoneTextField
import com.cyvonex.vipenglish.login.ui.components.PrivacyBar
import com.cyvonex.vipenglish.login.ui.components.VerifyCodeTextField
import com.cyvonex.vipenglish.login.ui.components.toastMessage
import com.cyvonex.vipenglish.login.ui.components.TopLayout
import com.cyvonex.vipenglish.login.ui.dialog.UnAdultAlertDialog
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel
import com.cyvonex.vipenglish.login.view.OtherLoginBottomView
import unnamed.OneLoginHelper
import unnamed.ToastUtils

/**
 * Adds the route "loginWithPhone" to the graph; the page always starts with an empty phone number
 * here, and the navigation lambdas are passed through unchanged.
 */
fun NavGraphBuilder.phoneLoginGraph(
    regionCode: Int,
    enableBack: Boolean,
    onPageSwitch: (String) -> Unit,
    onRegionClick: () -> Unit,
    onBackClick: () -> Unit,
    onSignInSuccess: () -> Unit,
    onToAutoSignUp: (String, String) -> Unit,
    onToSignUp: (String) -> Unit,
) {
    composable("loginWithPhone") {
        PhoneLoginPage(
            regionCode = regionCode,
            defaultPhoneNum = "",
            enableBack = enableBack,
            onPageSwitch = onPageSwitch,
            onRegionClick = onRegionClick,
            onBackClick = onBackClick,
            onSignInSuccess = onSignInSuccess,
            onToAutoSignUp = onToAutoSignUp,
            onToSignUp = onToSignUp
        )
    }
}

/**
 * Hosts the whole sign-in flow. Every outgoing navigation is a callback, so the caller decides
 * where each result leads.
 */
@Composable
fun PhoneLoginPage(
    regionCode: Int,
    defaultPhoneNum: String,
    enableBack: Boolean,
    onPageSwitch: (String) -> Unit,
    onRegionClick: () -> Unit,
    onBackClick: () -> Unit,
    onSignInSuccess: () -> Unit,
    onToAutoSignUp:  (String, String) -> Unit,
    onToSignUp:  (String) -> Unit,
    viewModel: SignInViewModel = hiltViewModel(),
    verifyViewModel: VerifyViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // 手机号
    var phoneText = rememberSaveable { mutableStateOf(defaultPhoneNum) }
    // 验证码
    var verifyCodeText = rememberSaveable { mutableStateOf("") }

    // Defaults to unchecked, so the user must tick the privacy bar before any sign-in request is
    // sent.
    var privacySelected = rememberSaveable { mutableStateOf(false) }
    // 登录按钮是否可点击
    val submitEnable = derivedStateOf { phoneText.value.isNotEmpty() && verifyCodeText.value.isNotEmpty() }

    // Each non-null message is handed to toastMessage, and toastMessageShown is called from its
    // callback.
    val signInToastMessage = viewModel.toastMessage.collectAsState()

    signInToastMessage.value?.let { text ->
        text.toastMessage {
            viewModel.toastMessageShown()
        }
    }

    // The send-code view model has its own message stream, handled the same way as the sign-in
    // one.
    val sendSmsCodeToastMessage = verifyViewModel.toastMessage.collectAsState()

    sendSmsCodeToastMessage.value?.let { text ->
        text.toastMessage {
            verifyViewModel.toastMessageShown()
        }
    }

    // Only a Success state carries countdown data; any other state leaves the button on its
    // default label and enabled.
    val verifyUiState = verifyViewModel.getUiState().collectAsState()

    var sendCodeText = stringResource(id = R.string.login_verify_get_text)
    // Plain local recomputed on each recomposition from the collected state, not remembered.
    var timeRunning = false
    (verifyUiState.value as? VerifyUiState.Success)?.let { uiState ->
        val millisUntilFinished = uiState.millisUntilFinished
        timeRunning = uiState.isTimeRunning
        if (timeRunning) {
            // Integer division gives whole seconds, e.g. 59999 ms shows 59.
            sendCodeText = stringResource(id = R.string.login_verify_get_time_text, millisUntilFinished/1000)
        } else {
            sendCodeText = stringResource(id = R.string.login_verify_get_text)
        }
    }

    // Plain remember rather than rememberSaveable, so an open dialog is not restored after the
    // state is recreated.
    val openDialog = remember { mutableStateOf(false) }

    // Confirming passes the current phone number to onToSignUp; only dismissing closes the dialog
    // here.
    if (openDialog.value) {
        UnAdultAlertDialog(
            onDismiss = { openDialog.value = false },
            onConfirm = {
                onToSignUp(phoneText.value)
            },
        )
    }

    // 处理网络状态跳转
    val signInState = viewModel.signInState.collectAsState()
    signInState.value?.let { uiState ->
        when (uiState) {
            is SignInUiState.SignIn -> {
                // Keyed on the state object, so onSignInSuccess runs once per distinct SignIn
                // value rather than on every recomposition.
                LaunchedEffect(uiState) {
                    onSignInSuccess()
                }
            }
            is SignInUiState.Error -> {

                if (uiState.userNotExist) {
                    // Reads the phone and code when the effect runs, hands both to the auto
                    // sign-up route, then resets the view model state so this error is not acted
                    // on again.
                    LaunchedEffect(signInState.value, uiState) {
                        onToAutoSignUp(phoneText.value, verifyCodeText.value)
                        viewModel.resetUiState()
                    }
                } else if (uiState.noAdultChild) {
                    // Set directly during composition; the effect below then clears the error
                    // state so the dialog stays driven only by openDialog.
                    openDialog.value = true
                    LaunchedEffect(signInState.value, uiState) {
                        viewModel.resetUiState()
                    }
                }
            }
            else -> {

            }
        }
    }


    // Reads phoneText when clicked, not when composed, so the latest typed number is sent.
    val onSendClick = {
        verifyViewModel.sendSmsCode(regionCode = regionCode, phone = phoneText.value)
    }
    // Like onSendClick, captures the state holders, so the values are current at tap time.
    val login:() -> Unit = {
        viewModel.loginWithVerifyCode(phone = phoneText.value, regionCode = regionCode, verifyCode = verifyCodeText.value)
    }
    // The Box lets the bottom view overlay the form column instead of being stacked below it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top action switches to the other sign-in page and carries the typed phone number
            // across.
            TopLayout(
                topTitle = stringResource(id = R.string.login_login_with_pwd_title),
                title = stringResource(id = R.string.login_login_with_phone_title),
                onTopClick = { onPageSwitch(phoneText.value) },
                enableBack = enableBack,
                onBackClick = onBackClick
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = 27.dp)
            ) {
                // 输入手机号
                PhoneTextField(
                    code = regionCode,
                    text = phoneText.value,
                    onValueChange = { value -> phoneText.value = value },
                    onRegionClick = onRegionClick
                )
                // 输入验证码
                VerifyCodeTextField(
                    text = verifyCodeText.value,
                    onValueChange = { value -> verifyCodeText.value = value },
                    sendEnable = phoneText.value.isNotEmpty() && !timeRunning,
                    btnText = sendCodeText,
                    imeAction = ImeAction.Done,
                    onSendClick = onSendClick,
                    onClearClick = { verifyCodeText.value = ""}
                )
            }

            // Fixed gap between the input fields and the submit button.
            Spacer(modifier = Modifier.height(40.dp))

            // The button is enabled once both fields are non-empty. It shows progress only while
            // the sign-in state equals InProgress.
            SubmitButton(
                text = stringResource(id = R.string.login_login),
                enable = submitEnable.value,
                onSubmit = {
                    OneLoginHelper.recordLoginMethod("验证码登录")
                    if (privacySelected.value){
                        // The login method is recorded before the privacy check, so it is logged
                        // even when no request follows.
                        login()
                    }else{
                        // Without privacy consent, nothing is sent and only a tip toast is shown.
                        ToastUtils.show(context,context.getString(R.string.login_privacy_unchecked_tips))
                    }
                },
                inProgress = signInState.value == SignInUiState.InProgress
            )
            // Each click flips the saved privacy flag.
            PrivacyBar(
                selected = privacySelected.value,
                onClick = { privacySelected.value = !privacySelected.value })
        }

        // Embeds a classic Android view. The factory builds it once and pins it 80 dp above the
        // bottom centre.
        AndroidView(
            factory = { ctx -> OtherLoginBottomView(ctx) },
            modifier = Modifier
                .padding(bottom = 80.dp)
                .wrapContentSize()
                .align(alignment = Alignment.BottomCenter)
        )
    }
}

@Preview
@Composable
fun PhoneLoginPagePreview() {
    VIPEnglishTheme {
        // Preview uses region code 86 and no-op callbacks; the view models still come from the
        // default hiltViewModel parameters.
        PhoneLoginPage(
            regionCode = 86,
            defaultPhoneNum = "",
            enableBack = true,
            onPageSwitch = {},
            onRegionClick = {},
            onBackClick = {},
            onSignInSuccess = {},
            onToAutoSignUp = { _, _ -> },
            onToSignUp = {}
        )
    }
}
