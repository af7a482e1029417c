/*
 * Renders one rank question from the view model's state and reports a completed submission through
 * callbacks. The view model supplies the UI state and a one-shot toast message; the options and
 * the submit button call back into it. Effects keyed on those values show the toast, log the
 * screen view once, and route a submit result. With onlyOne set, the lead image is hidden and
 * success closes the screen instead of calling onSuccess. A network error takes priority over an
 * empty option list, and the loading screen is drawn on top of either.
 */
package com.cyvonex.vipenglish.user.ui.screen

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvonex.vipenglish.compose.ui.components.EmptyDataScreen
import com.cyvonex.vipenglish.compose.ui.components.LoadingScreen
import com.cyvonex.vipenglish.compose.ui.components.NetworkErrorScreen
import com.cyvonex.vipenglish.compose.ui.components.SubmitButton
import com.cyvonex.vipenglish.user.R
import com.cyvonex.vipenglish.user.data.model.QuestionNetErrorCode
import com.cyvonex.vipenglish.user.ui.components.QuestionBox
import com.cyvonex.vipenglish.user.ui.components.QuestionTitle
import com.cyvonex.vipenglish.user.ui.components.RankCard
import com.cyvonex.vipenglish.user.ui.components.TopBar
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel
import com.cyvonex.vipenglish.user.ui.viewmodels.SubmitUiState
import unnamed.Analytics

/**
 * 分级题页面
 *
 * @param onSkipClick 跳过页面点击回调
 * @param onToAssessment 跳转测评回调
 * @param onSuccess 分级题提交成功回调
 */
@Composable
fun RankScreen(
    onSkipClick: () -> Unit,
    onToAssessment: (assessmentUrl: String) -> Unit,
    onSuccess: () -> Unit,
    onFinish: () -> Unit,
    viewModel: RankViewModel = hiltViewModel(),
    onlyOne: Boolean = false,
) {
    // Captured during composition because the toast effect below runs in a coroutine, where
    // composition locals can't be read.
    val context = LocalContext.current
    // Each new UI state from the view model recomposes the screen, which re-runs the branch
    // selection and the submit-result effect.
    val uiState by viewModel.getUiState().collectAsState()
    val questions = uiState.rankQuestions
    val toast by viewModel.toastMessage.collectAsState()
    // The effect is keyed on the message text. A different message restarts it, while
    // recompositions that hold the same message do not show it again.
    toast?.let { message ->
        LaunchedEffect(viewModel, message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            // Called only after the toast is shown, so the view model learns the message has been
            // displayed.
            viewModel.toastMessageShown()
        }
    }
    // Keyed on Unit, so the analytics event fires once when the screen enters composition and not
    // on later recompositions.
    LaunchedEffect(Unit) {
        Analytics.onRankScreenShown()
    }
    val submitResult = uiState.submitResult
    // Keyed on the submit result, so the effect restarts only when a new result arrives, not on
    // other state changes while the same result is still held.
    LaunchedEffect(viewModel, submitResult) {
        // Success is routed by onlyOne: true calls onFinish and false calls onSuccess. Loading or
        // other non-success states fall through and do nothing.
        if (submitResult is SubmitUiState.Success) {
            when (onlyOne) {
                true -> onFinish.invoke()
                false -> onSuccess.invoke()
            }
        } else if (submitResult is SubmitUiState.Error && submitResult.errorCode == QuestionNetErrorCode.QUESTION_COMPLETE) {
            // 错误码 20100 时直接关闭页面
            onFinish.invoke()
        }
    }
    Scaffold(topBar = {
        TopBar(
            onSkipClick,
            onFinish,
            1,
            false,
            onlyOne,
            onlyOne.not(),
        )
    }) { innerPaddingModifier ->
        QuestionBox(modifier = Modifier
            .padding(innerPaddingModifier)
            .padding(horizontal = 20.dp)) {
            // The branches are checked in order, so a network error wins even when options are
            // present. An empty options list shows the empty screen even if a title exists.
            when {
                uiState.isNetworkError -> {
                    NetworkErrorScreen()
                }

                questions.options.isEmpty() -> {
                    EmptyDataScreen()
                }

                else -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Without onlyOne, a lead image is placed above the question. Tapping it
                        // logs a click and passes the question's assessmentUrl to onToAssessment.
                        if (onlyOne.not()) {
                            // 引导图
                            Image(
                                contentDescription = "Rank lead",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        interactionSource = remember {
                                            // The interaction source is remembered so it survives
                                            // recomposition. The null passed beside it is the
                                            // indication, so the tap shows no ripple.
                                            MutableInteractionSource()
                                        }, null
                                    ) {
                                        Analytics.onRankLeadClick()
                                        onToAssessment(questions.assessmentUrl)
                                    },
                                painter = painterResource(id = R.drawable.user_rank_lead),
                                contentScale = ContentScale.FillWidth,
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        // 问题标题
                        QuestionTitle(
                            title = questions.title,
                            modifier = Modifier.padding(horizontal = 7.dp),
                        )

                        Spacer(modifier = Modifier.height(13.dp))

                        // 选项
                        LazyColumn @DontMemoize {
                            // Each option becomes a RankCard that gets its index. The card asks
                            // the view model whether it is selected through a lambda instead of
                            // receiving a fixed flag.
                            itemsIndexed(questions.options) { index, option ->
                                RankCard(
                                    index = index,
                                    option = option,
                                    onOptionClick = { opt -> viewModel.onOptionClick(opt) },
                                    isOptionSelected = { viewModel.isOptionSelected(it) },
                                )
                            }
                            // The submit button sits in a trailing list item, so it scrolls after
                            // the last option. Its enabled state is read from canSubmit() on each
                            // recomposition.
                            item {
                                Spacer(modifier = Modifier.height(16.dp))
                                // 提交按钮
                                SubmitButton(
                                    text = stringResource(id = R.string.user_complete),
                                    enable = viewModel.canSubmit(),
                                    onSubmit = { viewModel.onSubmit() },
                                    horizontalPadding = 7.dp,
                                )
                                Spacer(modifier = Modifier.height(32.dp))
                            }
                        }
                    }
                }

            }

            // This is emitted after the when block inside QuestionBox. The loading screen is added
            // alongside whichever branch is showing rather than replacing it.
            if (uiState.isLoading) {
                LoadingScreen()
            }
        }
    }
}
