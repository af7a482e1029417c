/*
 * Builds the forgot-password page, where the user enters a phone number, an SMS code and a new
 * password, agrees to the privacy terms and submits. The text and checkbox values are kept in
 * saveable Compose state. ForgetViewModel's forgetUiState drives what happens next: Success calls
 * onSuccess, and an Error opens either a not-registered dialog or an under-age dialog, and both
 * dialogs hand the region code and phone number to onToSignUp. VerifyViewModel sends the SMS code
 * and provides the countdown state that relabels and disables the send button. Toast messages from
 * both view models go to toastMessage, whose callback reports them as shown.
 */
package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.SignInActivity
import com.cyvonex.vipenglish.login.ui.components.PasswordTextField
import com.cyvonex.vipenglish.login.ui.components.PhoneTextField
import com.cyvonex.vipenglish.login.ui.components.PrivacyBar
import com.cyvonex.vipenglish.login.ui.components.VerifyCodeTextField
import com.cyvonex.vipenglish.login.ui.components.toastMessage
import com.cyvonex.vipenglish.login.ui.components.TopLayout
import com.cyvonex.vipenglish.login.ui.dialog.UnAdultAlertDialog
import com.cyvonex.vipenglish.login.ui.dialog.UnSignUpAlertDialog
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel
import unnamed.OneLoginHelper
import unnamed.ToastUtils

/**
 * 忘记密码
 */
@Composable
fun ForgetPage(
    regionCode: Int = SignInActivity.DEFAULT_REGION_CODE,
    defaultPhoneNum: String = "",
    onBackClick: () -> Unit,
    onRegionClick: () -> Unit,
    onToSignUp: (regionCode: Int, phoneNum: String) -> Unit,
    viewModel: ForgetViewModel = hiltViewModel(),
    verifyViewModel: VerifyViewModel = hiltViewModel(),
    onSuccess: () -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    //手机号
    val phoneText = rememberSaveable { mutableStateOf(defaultPhoneNum) }

    //验证码
    val verifyCodeText = rememberSaveable { mutableStateOf("") }

    //密码
    val pwdText = rememberSaveable { mutableStateOf("") }

    //隐私协议的状态
    val privacySelected = rememberSaveable { mutableStateOf(false) }

    //提交按钮的状态
    val submitEnable by derivedStateOf {
        // Only checks that all three fields are non-empty. The privacy agreement is not part of
        // this check; onSubmit checks it instead, so the button can be pressed while it is
        // unchecked and then shows a toast.
        phoneText.value.isNotEmpty()
                && verifyCodeText.value.isNotEmpty()
                && pwdText.value.isNotEmpty()
    }

    //是否未注册
    val openUnSingUpDialog = remember { mutableStateOf(false) }
    //未成年
    val openNoAdultDialog = remember { mutableStateOf(false) }

    // Collecting the state here means every emission recomposes the page, which updates both the
    // effect below and the button's progress flag.
    val uiState = viewModel.forgetUiState.collectAsState()

    // The effect is keyed on the state value, so it runs again only when that value changes. This
    // makes Success call onSuccess once per change rather than on every recomposition.
    LaunchedEffect(key1 = uiState.value) {
        when(val state = uiState.value) {
            is ForgetUiState.Success -> {
                onSuccess.invoke()
            }
            is ForgetUiState.Error -> {
                // unRegister is checked first. An error with both flags set opens only the sign-up
                // dialog.
                if(state.unRegister) {
                    openUnSingUpDialog.value = true
                } else if(state.noAdultChild) {
                    openNoAdultDialog.value = true
                }
            }
            else -> {}
        }
    }

    val toast = viewModel.toastMessage.collectAsState()
    // A non-null message is shown through toastMessage. Its callback calls toastMessageShown so
    // the view model knows this message was handled.
    toast.value?.let {
        it.toastMessage {
            viewModel.toastMessageShown()
        }
    }
    val verifyToast = verifyViewModel.toastMessage.collectAsState()
    verifyToast.value?.let {
        it.toastMessage {
            verifyViewModel.toastMessageShown()
        }
    }

    val verifyUiStateState = verifyViewModel.getUiState().collectAsState()
    var verifyCodeHint = stringResource(id = R.string.login_verify_get_text)
    // This is a plain local value, recomputed on every recomposition from the verify state. Any
    // state other than Success leaves the default label and false here.
    var isTimeRunning = false
    when (val verifyUiState = verifyUiStateState.value) {
        is VerifyUiState.Success -> {
            isTimeRunning = verifyUiState.isTimeRunning
            if (isTimeRunning) {
                // The countdown is shown in whole seconds using integer division, so 59,500 ms
                // left is shown as 59.
                verifyCodeHint = stringResource(
                    id = R.string.login_verify_get_time_text,
                    verifyUiState.millisUntilFinished / 1000
                )
            } else {
                verifyCodeHint = stringResource(id = R.string.login_verify_get_text)
            }
        }
        else -> {}
    }

    // The dialog flags use plain remember rather than rememberSaveable, so they are lost when the
    // page is recreated, while the field values survive. Confirming a dialog does not clear its
    // flag. If both flags are true, the under-age dialog appears only after the sign-up dialog is
    // dismissed.
    if(openUnSingUpDialog.value) {
        UnSignUpAlertDialog(
            onDismiss = {
                openUnSingUpDialog.value = false
            },
            onConfirm = {
                onToSignUp.invoke(regionCode, phoneText.value)
            }
        )
    } else if(openNoAdultDialog.value) {
        UnAdultAlertDialog(
            onDismiss = {
                openNoAdultDialog.value = false
            },
            onConfirm = {
                onToSignUp.invoke(regionCode, phoneText.value)
            }
        )
    }


    Column {
        TopLayout("", title = stringResource(id = R.string.login_forget_pwd), onBackClick = onBackClick)

        // The 27.dp horizontal padding applies only to the three fields. The spacer, button and
        // privacy bar sit outside it.
        Column(modifier = Modifier.padding(horizontal = 27.dp)) {

            //手机号
            PhoneTextField(
                regionCode,
                phoneText.value,
                onValueChange = { phoneText.value = it },
                onRegionClick = onRegionClick)

            //验证码
            VerifyCodeTextField(
                text = verifyCodeText.value,
                onValueChange = { verifyCodeText.value = it },
                sendEnable = phoneText.value.isNotEmpty() && !isTimeRunning,
                btnText = verifyCodeHint,
                imeAction = ImeAction.Next,
                onSendClick = {
                    verifyViewModel.sendSmsCodeForForgetPwd(regionCode, phoneText.value)
                },
                onClearClick = {
                    verifyCodeText.value = ""
                }
            )

            //密码
            PasswordTextField(
                text = pwdText.value,
                onValueChange = { pwdText.value = it },
                imeAction = ImeAction.Done,
                onClearClick = {
                    pwdText.value = ""
                }
            )

        }

        Spacer(modifier = Modifier.height(40.dp))

        // The button shows progress only while forgetUiState equals InProgress.
        SubmitButton(
            text = stringResource(id = R.string.login_confirm),
            enable = submitEnable,
            onSubmit = {
                keyboardController?.hide()

                OneLoginHelper.recordLoginType("忘记密码登录")

                if(privacySelected.value) {
                    // The request is sent only when privacy has been agreed. The login type above
                    // is recorded on every press, even when the request is then refused.
                    viewModel.resetPassword(
                        phoneNumber = phoneText.value,
                        verifyCode = verifyCodeText.value,
                        regionCode = regionCode,
                        password = pwdText.value
                    )
                } else {
                    // Without agreement, no request is made and only this toast appears.
                    ToastUtils.showToast(context, context.getString(R.string.login_privacy_unchecked_tips))
                }
            },
            inProgress = uiState.value == ForgetUiState.InProgress
        )

        // The checkbox state is saveable, so the agreement survives recreation along with the
        // field values.
        PrivacyBar(
            privacySelected.value,
            onClick = {
                privacySelected.value = !privacySelected.value
            }
        )
    }

}

/**
 * Only the required callbacks are supplied here. The region code, phone number and both view
 * models fall back to their default values.
 */
@Preview
@Composable
private fun ForgetPwdPagePreview() {
    VIPEnglishTheme {
        ForgetPage(
            onBackClick = {},
            onToSignUp = {_, _ ->},
            onRegionClick = {},
            onSuccess = {}
        )
    }
}
