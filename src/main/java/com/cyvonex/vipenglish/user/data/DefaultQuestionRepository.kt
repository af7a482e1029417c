/*
 * Implements QuestionRepository over the network. Each operation first reads the current student
 * id from the account repository, then calls QuestionServiceApi with the QuestionType value as the
 * questionnaire id. Results are emitted as Loading, then either Success or Error, from a cold flow
 * that runs on the IO dispatcher. query flattens the first child of the returned questionnaire
 * into a QuestionsEntity. submit wraps the answers in a request body and passes the server
 * response on.
 */
package com.cyvonex.vipenglish.user.data

import com.cyvonex.vipenglish.account.data.AccountRepository
import com.cyvonex.vipenglish.model.Result
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.user.api.QuestionServiceApi
import com.cyvonex.vipenglish.user.api.QuestionType
import com.cyvonex.vipenglish.user.data.model.AnswerEntity
import com.cyvonex.vipenglish.user.data.model.QuestionsEntity
import com.cyvonex.vipenglish.user.data.model.dto.AnswerRequestDTO
import com.cyvonex.vipenglish.user.data.model.dto.asOptions
import com.cyvonex.vipenglish.user.data.model.dto.asQuestions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DefaultQuestionRepository @Inject constructor(
    private val service: QuestionServiceApi,
    private val accountRepository: AccountRepository
) : QuestionRepository {

    companion object {
        const val TAG = "DefaultQuestionRepository"
    }

    override fun query(type: QuestionType): Flow<Result<QuestionsEntity>> = flow {
        emit(Result.Loading)
        // first() takes only the current value and then stops collecting, so a later change of
        // account does not re-run the request.
        val studentId = accountRepository.getCurrentStudentIdStream().first()
        // A null or empty id ends the flow after a single error, and no network call is made.
        if (studentId.isNullOrEmpty()) {
            val exception = IllegalStateException("Not exist studentId")
            emit(
                Result.Error(
                    exception,
                    // 学生信息错误
                    message = "\u5b66\u751f\u4fe1\u606f\u9519\u8bef"
                )
            )
            return@flow
        }
        val response = service.grade(id = type.value, studentId = studentId)
        if (response.isSuccess()) {
            val data = response.data
            // Only the first child of the questionnaire is read: its own children become the
            // question list and its options become the option list.
            val first = data?.questionnaireDTO?.children?.get(0)
            // Missing fields fall back to defaults. For example, a null id becomes -1, a null
            // assessmentUrl becomes an empty string and a null hasGrade becomes false.
            emit(
                Result.Success(
                    QuestionsEntity(
                        hasGrade = data?.hasGrade ?: false,
                        assessmentUrl = data?.assessmentUrl ?: "",
                        title = first?.content ?: "",
                        subTitle = first?.remark ?: "",
                        questionId = first?.id ?: -1,
                        questions = first?.children?.asQuestions() ?: emptyList(),
                        options = first?.options?.asOptions() ?: emptyList()
                    )
                )
            )
        } else {
            // A failed response passes on the server's code and message, and a null message
            // becomes an empty string.
            emit(Result.Error(code = response.code, message = response.message ?: ""))
        }
    }.catch {
        // catch handles exceptions thrown upstream, such as a failed network call, and turns them
        // into a Result through asResult. Because it sits before flowOn, it also runs on IO.
        emit(it.asResult())
    }.flowOn(Dispatchers.IO)

    override fun submit(type: QuestionType, result: List<AnswerEntity>): Flow<Result<*>> = flow {
        emit(Result.Loading)
        val studentId = accountRepository.getCurrentStudentIdStream().first()
        if (studentId.isNullOrEmpty()) {
            val exception = IllegalStateException("Not exist studentId")
            emit(
                Result.Error(exception)
            )
            return@flow
        }
        val body = AnswerRequestDTO(result)
        val response = service.saveResult(id = type.value, studentId = studentId, body = body)
        // The body of the save response is not read here; asResult alone turns the response into
        // success or error.
        emit(response.asResult())
    }.catch {
        emit(it.asResult())
    }.flowOn(Dispatchers.IO)
}
