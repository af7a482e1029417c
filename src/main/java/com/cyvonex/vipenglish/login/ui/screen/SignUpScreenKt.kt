/*
 * Builds the phone sign-up screen, where the phone number, SMS code and privacy tick are held in
 * saveable Compose state and two view models do the work. VerifyViewModel sends the SMS code and
 * reports a countdown that relabels and disables the send button. SignUpViewModel receives the
 * submit, and its state drives the button's progress indicator and, on Success, the
 * onSignUpSuccess callback. Toast messages from either model are shown and then reported back to
 * that model through toastMessageShown. A preview renders the page inside the app theme with empty
 * callbacks.
 */
package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.SignInActivity
import com.cyvonex.vipenglish.login.ui.components.PhoneTextField
import com.cyvonex.vipenglish.login.ui.components.PrivacyBar
import com.cyvonex.vipenglish.login.ui.components.SignUpAwardTips
import com.cyvonex.vipenglish.login.ui.components.VerifyCodeTextField
import com.cyvonex.vipenglish.login.ui.components.toastMessage
import com.cyvonex.vipenglish.login.ui.components.TopLayout
import com.cyvonex.vipenglish.login.ui.dialog.SignUpAwardAlertDialog
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel

import unnamed.OneLoginHelper
import unnamed.ToastUtils

/**
 * regionCode goes to both the SMS request and the sign-up call. phoneNumDefault only seeds the
 * phone field when it is first composed, because rememberSaveable has no keys and keeps its saved
 * value after that.
 */
@Composable
fun SignUpPage(
    regionCode: Int = SignInActivity.DEFAULT_REGION_CODE,
    phoneNumDefault: String = "",
    enableBack: Boolean = false,
    enableSwitch: Boolean = true,
    onBackClick: () -> Unit,
    onPageSwitchClick: (String?) -> Unit,
    onRegionClick: () -> Unit,
    onSignUpSuccess: () -> Unit,
    viewModel: SignUpViewModel = hiltViewModel(),
    verifyViewModel: VerifyViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // 手机号输入
    val phoneText: MutableState<String> = rememberSaveable {
        // 设置默认值
        mutableStateOf(value = phoneNumDefault)
    }
    // 验证码输入
    val verifyCodeText: MutableState<String> = rememberSaveable { mutableStateOf("") }
    // 隐私协议选中标记
    val privacySelected: MutableState<Boolean> = rememberSaveable { mutableStateOf(value = false) }
    // 提交按钮使能
    val submitEnabled: State<Boolean> = derivedStateOf {
        // The privacy tick is not part of this check; it is tested only when submit is clicked.
        // For example, a typed phone with an empty code gives false.
        phoneText.value.isNotEmpty() && verifyCodeText.value.isNotEmpty()
    }

    // Show toast when a message comes from the view model
    val signUpToast: State<Any?> = viewModel.toastMessage.collectAsState()
    // This runs on every recomposition while a message is non-null, and the lambda tells the view
    // model the message has been shown.
    signUpToast.value?.let {
        it.toastMessage {
            viewModel.toastMessageShown()
        }
    }
    // Show toast when a message comes from the verify view model
    val verifyToast: State<Any?> = verifyViewModel.toastMessage.collectAsState()
    verifyToast.value?.let {
        it.toastMessage {
            // Notify view model the toast is shown.
            verifyViewModel.toastMessageShown()
        }
    }

    // show verify code message and error
    // 验证码获取状态
    val verifyUiState: State<VerifyUiState> = verifyViewModel.getUiState().collectAsState()
    // 验证码按钮文字
    var verifyButtonText: String = stringResource(id = R.string.login_verify_get_text)
    // When running, never enabled
    var timeRunning = false
    // Only Success changes the label. Any other state keeps the default text with timeRunning
    // false, so sending is allowed whenever a phone is typed. Seconds use integer division: 59400
    // ms shows 59.
    when (val verifyState = verifyUiState.value) {
        is VerifyUiState.Success -> {
            timeRunning = verifyState.isTimeRunning
            // When the time is running, display second number
            if (timeRunning) {
                verifyButtonText =
                    stringResource(id = R.string.login_verify_get_time_text, verifyState.millisUntilFinished / 1000)
            } else {
                verifyButtonText = stringResource(id = R.string.login_verify_get_text)
            }
        }
        else -> {}
    }

    // sign up loading
    val signUpState: State<SignUpUiState> = viewModel.signUpState.collectAsState()
    // when the sign up is success, navigation to next page
    LaunchedEffect(key1 = signUpState.value) {
        // The effect restarts only when the state value changes, so onSignUpSuccess runs once for
        // each new state value, not on every recomposition.
        when (signUpState.value) {
            is SignUpUiState.Success -> {
                onSignUpSuccess()
            }
            else -> {}
        }
    }

    // 是否显示领取奖励弹窗
    var openTipsDialog = remember { mutableStateOf(false) }
    // SignUpAwardTips in the top bar sets this flag, and dismissing the dialog clears it. It uses
    // plain remember, so an open dialog is not restored after the activity is recreated.
    if (openTipsDialog.value) {
        SignUpAwardAlertDialog(onDismiss = { openTipsDialog.value = false })
    }

    Column {
        // top bar
        val title = if (enableSwitch) stringResource(id = R.string.login_login_with_phone_title) else ""
        TopLayout(
            topTitle = title,
            title = stringResource(id = R.string.login_signup_title),
            onTopClick = {
                onPageSwitchClick(phoneText.value)
            },
            enableBack = enableBack,
            onBackClick = onBackClick,
            trailingContent = {
                SignUpAwardTips(onClick = {
                    openTipsDialog.value = true
                })
            }
        )

        // The send button is enabled only when a phone number is typed and no countdown is
        // running.
        Column(modifier = Modifier.padding(horizontal = 27.dp)) {
            // layout phone number and entry
            PhoneTextField(
                code = regionCode,
                text = phoneText.value,
                onValueChange = {
                    phoneText.value = it
                },
                onRegionClick = onRegionClick
            )

            // verify code layout
            VerifyCodeTextField(
                text = verifyCodeText.value,
                onValueChange = {
                    verifyCodeText.value = it
                },
                sendEnable = phoneText.value.isNotEmpty() && !timeRunning,
                btnText = verifyButtonText,
                onSendClick = {
                    verifyViewModel.sendSmsCode(regionCode = regionCode, phone = phoneText.value)
                },
                imeAction = ImeAction.Done,
                onClearClick = {
                    verifyCodeText.value = ""
                }
            )
        }

        // trackEvent fires on every enabled click, before the privacy check.
        Spacer(modifier = Modifier.height(height = 40.dp))
        // submit button
        SubmitButton(text = stringResource(id = R.string.login_confirm), enable = submitEnabled.value, onSubmit = {
            OneLoginHelper.trackEvent("注册登录")
            if (privacySelected.value) {
                // This is reached only when the privacy box is ticked. The same regionCode that
                // was used for the SMS request is sent here.
                viewModel.signUp(phoneNumber = phoneText.value, verifyCode = verifyCodeText.value, regionCode = regionCode)
            } else {
                // Without the tick, only a toast is shown, and both input fields keep their text.
                ToastUtils.show(context, context.getString(R.string.login_privacy_unchecked_tips))
            }
        }, inProgress = signUpState.value == SignUpUiState.InProgress)

        // 隐私栏
        PrivacyBar(selected = privacySelected.value, onClick = {
            privacySelected.value = !privacySelected.value
        })
    }
}

/**
 * The preview relies on the defaults for region, phone, back and switch flags, and on the default
 * view models.
 */
@Preview
@Composable
fun RegisterPagePreview() {
    VIPEnglishTheme { SignUpPage(
        onBackClick = {},
        onPageSwitchClick = {},
        onRegionClick = {},
        onSignUpSuccess = {}
    ) }
}
