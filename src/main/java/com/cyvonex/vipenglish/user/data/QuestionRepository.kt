/*
 * Defines the questionnaire operations that callers collect as flows of Result: one loads a
 * questionnaire and one submits answers, both chosen by QuestionType.
 */
package com.cyvonex.vipenglish.user.data

import com.cyvonex.vipenglish.model.Result
import com.cyvonex.vipenglish.user.api.QuestionType
import com.cyvonex.vipenglish.user.data.model.AnswerEntity
import com.cyvonex.vipenglish.user.data.model.QuestionsEntity
import kotlinx.coroutines.flow.Flow

interface QuestionRepository {

    fun query(type: QuestionType): Flow<Result<QuestionsEntity>>

    /**
     * 提交问卷
     */
    fun submit(type: QuestionType, result: List<AnswerEntity>): Flow<Result<*>>
}
