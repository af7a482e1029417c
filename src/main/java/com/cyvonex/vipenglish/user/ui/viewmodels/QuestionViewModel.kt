/*
 * Runs a questionnaire screen. It loads questions of QuestionType.INFO from the repository,
 * records which options the user picks and submits them. Five private MutableStateFlows (loading,
 * network error, question info, selections and submit state) are merged by combine into one
 * QuestionUiState for the UI. Toast text travels in its own flow, which toastMessageShown clears.
 * Clicks go through onOptionClick to a single-choice or multiple-choice handler, and onSubmit
 * checks canSubmit, reports the chosen option texts, then streams the repository's submit result
 * into the state.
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
import unnamed.Tracker

@HiltViewModel
class QuestionViewModel @Inject constructor(
    private val questionRepository: QuestionRepository
) : ViewModel() {

    companion object {
        /**
         * Caps the answers per question in multiple-choice mode, so a click on an unselected
         * option past this count is ignored.
         */
        const val MAX_MULTIPLE_CHOICE_COUNT = 3
        private const val TAG = "QuestionViewModel"
    }

    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()
    /**
     * Only the combine collector in init writes this, so a read right after a change to the
     * private flows below may still see the previous state.
     */
    private val _uiState: MutableStateFlow<QuestionUiState> = MutableStateFlow(QuestionUiState())
    val uiState: StateFlow<QuestionUiState>
        get() = _uiState.asStateFlow()
    private val isLoading = MutableStateFlow(false)
    private val isNetworkError = MutableStateFlow(false)
    private val questionsInfo = MutableStateFlow(QuestionsInfo())
    /**
     * Holds one AnswerEntity per chosen option, so a multiple-choice question can appear several
     * times. The list is always replaced, never mutated, because a StateFlow emits only when the
     * new value differs by equality.
     */
    private val selectedResult = MutableStateFlow<List<AnswerEntity>>(emptyList())
    private val submitResult:MutableStateFlow<SubmitUiState> = MutableStateFlow(SubmitUiState.None)


    init {
        viewModelScope.launch {
            // Each source flow starts with a value, so combine emits a full state as soon as the
            // collector starts and then again on every later change.
            combine(
                isLoading,
                isNetworkError,
                questionsInfo,
                selectedResult,
                submitResult
            ) { isLoading, isNetworkError, questionsInfo, selectedResult, submitResult ->
                QuestionUiState(isLoading, isNetworkError, questionsInfo, selectedResult, submitResult)
            }.collect {
                _uiState.value = it
            }
        }
        query()
    }
    //  0 ==> no option
    //  1 ==> one option
    //  2 ==> two options
    //  3 ==> three options
    private fun getOptionCountInGroup(questionId: Int): Int {
        return selectedResult.value.count { answer -> answer.questionId == questionId }
    }

    private fun getOptionEntity(questionId: Int,optionId: Int):QuestionOptionEntity? {
        // Searches the combined UI state and returns null when either the question or the option
        // is not found there.
        return _uiState.value.questionsInfo.questions.firstOrNull { it.id == questionId }?.options?.firstOrNull { it.id == optionId }
    }
    /**
     * Works as a toggle. A selected option is removed whatever the count. An unselected one is
     * added only while fewer than 3 are chosen, so with 3 already picked a fourth click does
     * nothing.
     */
    private fun onMultipleChoice(questionId: Int,optionId: Int) {
        val count = getOptionCountInGroup(questionId)
        if (isOptionSelected(questionId,optionId)) {
            selectedResult.value = selectedResult.value.filter { !(it.questionId == questionId && it.optionId == optionId) }
        } else if (count < MAX_MULTIPLE_CHOICE_COUNT) {
            val list = selectedResult.value.toMutableList()
            list.add(AnswerEntity(questionId,optionId))
            selectedResult.value = list
        }
    }

    /**
     * Drops any earlier answer for this question before adding the new one, so clicking the same
     * option again still leaves exactly one entry.
     */
    private fun onSingleChoice(questionId: Int,optionId: Int){
        val count = getOptionCountInGroup(questionId)
        val list = if(count > 0) {
            selectedResult.value.filter { it.questionId != questionId }.toMutableList()
        }else{
            selectedResult.value.toMutableList()
        }
        list.add(AnswerEntity(questionId,optionId))
        selectedResult.value = list
    }
    private fun query() {
        viewModelScope.launch {
            questionRepository.query(QuestionType.INFO).collect {
                if (it is Result.Loading) {
                    isLoading.value = true
                } else if (it is Result.Error) {
                    isLoading.value = false
                    _toastMessage.value = it.errorMsg
                    // Only a connection error sets the network flag, and nothing in this class
                    // resets it.
                    if (it.errorCode == BusinessErrorCode.CONNECTION_ERROR) {
                        isNetworkError.value = true
                    }
                } else if (it is Result.Success) {
                    isLoading.value = false
                    // The arguments are positional, so their order must match the parameter order
                    // of QuestionsInfo.
                    questionsInfo.value = questionsInfo.value.copy(it.data.hasGrade,
                        it.data.assessmentUrl, it.data.title, it.data.subTitle,
                        it.data.questions)
                }
            }
        }
    }


    fun isOptionSelected(questionId: Int, optionId: Int): Boolean {
        return selectedResult.value.any { it.questionId == questionId && it.optionId == optionId }
    }

    fun canSubmit(): Boolean {
        val info = _uiState.value.questionsInfo
        if(_uiState.value.selectedResult.isEmpty() || info.questions.isEmpty()) {
            return false
        }
        // Returns true only when every question id has at least one answer; grouping by id makes
        // duplicate ids count once.
        return info.questions.groupBy { it.id }.keys.all { getOptionCountInGroup(it) > 0 }
    }

    fun onOptionClick(isMultipleChoice: Boolean, questionId: Int, optionId: Int) {
        if(isMultipleChoice){
            onMultipleChoice(questionId,optionId)
        }else{
            onSingleChoice(questionId,optionId)
        }
    }
    fun onSubmit() {
        if (!canSubmit()) {
            Logger3.i(TAG, "Not can submit")
            return
        }
        viewModelScope.launch {
            // Joined option texts per question, first three questions are reported
            val optionTexts = selectedResult.value.groupBy { it.questionId }.toMap().entries.map {
                // Answers are grouped in the order each question first appears in the selection,
                // and each group's texts are joined with joinToString's default ", " separator;
                // content that cannot be found becomes the text "null".
                entry -> entry.value.map { answer -> getOptionEntity(answer.questionId,answer.optionId)?.content }.joinToString()
            }
            // getOrNull passes null for each slot beyond the number of answered questions.
            Tracker.trackAnswers(optionTexts.getOrNull(0), optionTexts.getOrNull(1), optionTexts.getOrNull(2))
            val answers = selectedResult.value
            questionRepository.submit(QuestionType.INFO, answers).collect {
                Logger3.i(TAG, "submit collect result $it")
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
     * The UI calls this after showing a toast so that the same message is not shown again.
     */
    fun toastMessageShown() {
        _toastMessage.value = null
    }

}
