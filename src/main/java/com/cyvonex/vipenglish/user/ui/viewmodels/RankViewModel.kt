/*
 * Holds the state of one rank question screen: it loads the question when created, keeps the
 * single option the user picks, and submits that answer. Five private flows (loading, network
 * error, question data, selection and submit outcome) are merged into one RankUiState, which
 * getUiState exposes. A change to any one of them republishes the whole state. Toast text is a
 * separate flow that the UI clears after showing it. Submitting does nothing until onOptionClick
 * has stored an answer.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.model.Result
import com.cyvonex.vipenglish.user.api.QuestionType
import com.cyvonex.vipenglish.user.data.QuestionRepository
import com.cyvonex.vipenglish.user.data.model.AnswerEntity
import com.cyvonex.vipenglish.user.data.model.QuestionOptionEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.Logger3
import unnamed.QuestionTracker

@HiltViewModel
class RankViewModel @Inject constructor(
    private val questionRepository: QuestionRepository,
) : ViewModel() {
    companion object {
        const val TAG = "RankViewModel"
    }

    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage = _toastMessage.asStateFlow()

    private val _uiState = MutableStateFlow(RankUiState())

    private val isLoading = MutableStateFlow(false)
    private val isNetworkError = MutableStateFlow(false)
    private val rankQuestions = MutableStateFlow(RankQuestions())
    private val selectedResult = MutableStateFlow<AnswerEntity?>(null)
    private val submitResult = MutableStateFlow<SubmitUiState>(SubmitUiState.None)

    /**
     * Every source is a StateFlow with an initial value, so combine emits at once and again on
     * each change, and _uiState always mirrors the latest five values.
     */
    init {
        viewModelScope.launch {
            combine(
                isLoading, isNetworkError,
                rankQuestions, selectedResult, submitResult,
            ) { isLoading, isNetworkError, questions, answerEntity, submitResult ->
                RankUiState(isLoading, isNetworkError, questions, answerEntity, submitResult)
            }.collect {
                _uiState.value = it
            }
        }

        // The load starts as soon as the view model is built, and this class has no public way to
        // load again.
        query()
    }

    /**
     * Returns null if the question has not loaded yet or no option has this id.
     */
    private fun getOptionEntity(optionId: Int): QuestionOptionEntity? {
        val options = rankQuestions.value.options
        return options.firstOrNull {
            it.id == optionId
        }
    }

    private fun query() {
        viewModelScope.launch {
            questionRepository.query(QuestionType.RANK)
                .collect {
                    // Loading raises the flag. Error clears it, shows the message, and marks a
                    // network error only for the connection error code. Success copies the five
                    // question fields.
                    if (it is Result.Loading) {
                        isLoading.value = true
                    } else if (it is Result.Error) {
                        isLoading.value = false

                        _toastMessage.value = it.errorMsg
                        // -101 marks a network failure
                        if (it.errorCode == BusinessErrorCode.CONNECTION_ERROR) {
                            isNetworkError.value = true
                        }
                    } else if (it is Result.Success) {
                        isLoading.value = false

                        rankQuestions.value = rankQuestions.value.copy(
                            hasGrade = it.data.hasGrade,
                            title = it.data.title,
                            questionId = it.data.questionId,
                            assessmentUrl = it.data.assessmentUrl,
                            options = it.data.options
                        )
                    }
                }
        }
    }

    fun canSubmit(): Boolean {
        return selectedResult.value != null
    }

    fun getUiState(): StateFlow<RankUiState> {
        return _uiState.asStateFlow()
    }

    /**
     * A stored answer counts only if its question id matches the current question as well, so an
     * answer for another question id reads as unselected.
     */
    fun isOptionSelected(optionId: Int): Boolean {
        return selectedResult.value?.run {
            this.optionId == optionId
                    && this.questionId == _uiState.value.rankQuestions.questionId
        } ?: false
    }

    /**
     * Overwrites any earlier choice, so only one answer is ever held. The question id comes from
     * the combined ui state.
     */
    fun onOptionClick(option: QuestionOptionEntity) {
        Logger3.info(TAG, "onOptionClick optionId:${option.id}")
        selectedResult.value =
            AnswerEntity(questionId = _uiState.value.rankQuestions.questionId, option.id)
    }

    fun onSubmit() {
        if (!canSubmit()) {
            Logger3.info(TAG, "Not can submit")
            return
        }

        // selectedResult is read again inside the coroutine because it runs after the canSubmit
        // check and the selection may have changed.
        viewModelScope.launch {
            val answerEntity = selectedResult.value
            Logger3.info(TAG, "answerEntity: $answerEntity")

            if (answerEntity == null) {
                return@launch
            }

            val optionEntity = getOptionEntity(answerEntity.optionId)
            // The option is looked up only for tracking, and an unknown id passes null content.
            QuestionTracker.logRankQuestionsOption(optionEntity?.content)

            // Sends a one-item list. Loading, Error and Success map to InProgress, Error with its
            // code, and Success, and isLoading follows along.
            questionRepository
                .submit(QuestionType.RANK, listOf(answerEntity))
                .collect {
                    Logger3.info(TAG, "submit collect result $it")
                    if (it is Result.Loading) {
                        isLoading.value = true
                        submitResult.value = SubmitUiState.InProgress
                    } else if (it is Result.Error) {
                        isLoading.value = false
                        submitResult.value = SubmitUiState.Error(it.errorCode)

                        _toastMessage.value = it.errorMsg
                    } else if (it is Result.Success) {
                        isLoading.value = false
                        submitResult.value = SubmitUiState.Success
                    }
                }
        }
    }

    /**
     * Resetting to null lets the same text show again later, since a StateFlow drops a value equal
     * to its current one.
     */
    fun toastMessageShown() {
        _toastMessage.value = null
    }
}
