/*
 * Renders a question-answering screen from QuestionViewModel. It collects the view model's uiState
 * and toastMessage flows, shows each pending toast once and reports it back, and lays out the
 * questions as cards whose option clicks and selection checks go back to the view model. The
 * submit button calls onSubmit, and an effect watches the resulting submitResult to turn success,
 * or a QUESTION_COMPLETE error, into the onSuccess or onFinish callbacks. A remembered skip flag
 * drives a confirm dialog whose confirm path calls onSkipClick. The onlyOne setting switches
 * between a single-set mode (back button, submit label, finish on success) and a chained mode
 * (skip button unless graded, next or submit label).
 */
package com.cyvonex.vipenglish.user.ui.screen

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils
import com.cyvonex.vipenglish.compose.ui.components.EmptyDataScreen
import com.cyvonex.vipenglish.compose.ui.components.LoadingScreen
import com.cyvonex.vipenglish.compose.ui.components.NetworkErrorScreen
import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.user.R
import com.cyvonex.vipenglish.user.data.model.QuestionNetErrorCode
import com.cyvonex.vipenglish.user.ui.components.QuestionBox
import com.cyvonex.vipenglish.user.ui.components.QuestionCard
import com.cyvonex.vipenglish.user.ui.components.QuestionTitle
import com.cyvonex.vipenglish.user.ui.components.TopBar
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel
import com.cyvonex.vipenglish.user.ui.viewmodels.SubmitUiState
import android.view.View
import unnamed.CommonDialogConfig
import unnamed.ScreenTracker

@Composable
fun UserAnswerScreen(
    onSkipClick: () -> Unit,
    onSuccess: (hasNext: Boolean) -> Unit,
    onFinish: () -> Unit,
    viewModel: QuestionViewModel = hiltViewModel(),
    onlyOne: Boolean = false
) {
    // Captured once per composition and used for both the toasts and the skip dialog.
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    val questionsInfo = uiState.questionsInfo
    // A null value means no message is pending, so no effect is started.
    val toast by viewModel.toastMessage.collectAsState()
    toast?.let {
        LaunchedEffect(viewModel, it) { // 使用 LaunchedEffect 执行一次性事件
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.toastMessageShown() // 通知 ViewModel 消息已显示
        }
    }

    // The Unit key runs tracking once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        ScreenTracker.track()
    }

    // Read from the same uiState snapshot as questionsInfo, so hasGrade matches the result being
    // handled.
    val submitResult = uiState.submitResult
    // Keyed on submitResult only, so the navigation callbacks fire once per submit result.
    LaunchedEffect(viewModel, submitResult) {
        if (submitResult is SubmitUiState.Success) {
            // The onlyOne mode takes priority, so a successful submit ends the flow instead of
            // advancing.
            if (onlyOne) {
                onFinish()
            } else {
                // The hasGrade value is passed as hasNext. For example, hasGrade true gives
                // onSuccess(true).
                onSuccess(questionsInfo.hasGrade)
            }
        } else if (submitResult is SubmitUiState.Error && submitResult.errorCode == QuestionNetErrorCode.QUESTION_COMPLETE) {
            // Only the QUESTION_COMPLETE error code ends the flow. Other errors and non-terminal
            // results do nothing here.
            onFinish()
        }
    }

    // Remembered so the flag survives recomposition. The top bar's skip button sets it to true.
    val skipDialogShow = remember { mutableStateOf(false) }
    // The dialog is shown once each time the flag turns true, and is dismissed when this
    // leaves composition.
    if (skipDialogShow.value) {
        // With the Unit key, recomposition does not re-create the dialog while the flag stays
        // true. A new dialog appears only after the flag goes false and then true again.
        DisposableEffect(Unit) {
        val config = CommonDialogConfig().apply {
            content = context.getString(R.string.user_skip_content)
            cancelText = "取消"
            confirmText = "确认"
            // Clearing the flag removes this effect from composition, and its onDispose then
            // dismisses the dialog.
            onConfirmClick = View.OnClickListener {
                skipDialogShow.value = false
                onSkipClick()
            }
        }
        // Dismissing by any route resets the flag. Without this the flag would stay set after
        // the dialog closes.
        val dialog = CommonDialogUtils.showSimpleDialog(context, config)
        dialog?.setOnDismissListener {
            skipDialogShow.value = false
        }
        // Runs when the flag turns false or the screen leaves composition, so the dialog may
        // already be closed by then.
        onDispose { dialog?.dismiss() }
        }
    }

    // The back button shows only in onlyOne mode. The skip button shows only in chained mode, and
    // only when the set has no grade.
    Scaffold(
        topBar = {
            TopBar(
                onSkipClick = {
                    skipDialogShow.value = true
                },
                onBackClick = onFinish,
                0,
                false,
                isShowBack = onlyOne,
                isShowSkip = !onlyOne && !questionsInfo.hasGrade
            )
        }
    ) { innerPaddingModifier ->
        QuestionBox(
            modifier = Modifier
                .padding(innerPaddingModifier)
                .padding(horizontal = 20.dp)
        ) {
            // A network error is checked first, so it hides both the empty state and the question
            // list.
            if (uiState.isNetworkError) {
                NetworkErrorScreen()
            } else {
                // An empty question list shows a placeholder and no submit button.
                if (questionsInfo.questions.isEmpty()) {
                    EmptyDataScreen()
                } else {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 显示题目标题（固定）
                        QuestionTitle(
                            title = questionsInfo.title,
                            subTitle = questionsInfo.subTitle
                        )

                        // 使用 LazyColumn 加载所有问题
                        LazyColumn(modifier = Modifier.fillMaxSize()) @DontMemoize {
                            // A spacer comes before each card, so the first card is also separated
                            // from the title.
                            items(questionsInfo.questions) { question ->
                                Spacer(modifier = Modifier.height(16.dp))
                                QuestionCard(
                                    question = question,
                                    onOptionClick = { isMultiSelect, questionId, optionId ->
                                        viewModel.onOptionClick(
                                            isMultiSelect,
                                            questionId,
                                            optionId
                                        )
                                    },
                                    isOptionSelected = { questionId, optionId ->
                                        viewModel.isOptionSelected(
                                            questionId,
                                            optionId
                                        )
                                    }
                                )
                            }
                            // Placed as the last lazy item so that the button scrolls with the
                            // questions rather than staying fixed.
                            item {
                                Spacer(modifier = Modifier.height(32.dp))
                                // Both hasGrade false and onlyOne false give the next label. If
                                // either one is true, the submit label is used.
                                val btnText = if (questionsInfo.hasGrade || onlyOne) {
                                    stringResource(R.string.user_submit)
                                } else {
                                    stringResource(R.string.user_next)
                                }
                                // Evaluated each time this item composes, and it decides whether
                                // the button is enabled.
                                val canSubmit = viewModel.canSubmit()
                                SubmitButton(
                                    text = btnText,
                                    enable = canSubmit,
                                    onSubmit = { viewModel.onSubmit() },
                                    horizontalPadding = 7.dp
                                )
                                Spacer(modifier = Modifier.height(32.dp))
                            }
                        }
                    }
                }
            }
            // Drawn after the content branch inside QuestionBox, so it appears along with
            // whichever branch is showing rather than replacing it.
            if (uiState.isLoading) {
                LoadingScreen()
            }
        }
    }
}
