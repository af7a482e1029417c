/*
 * Declares the Retrofit endpoints for questionnaires: a GET that loads the questionnaire with a
 * given id for a student, and a POST that saves that student's answers under the same id. Both are
 * suspend calls that return a BaseResponse.
 */
package com.cyvonex.vipenglish.user.api

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.cyvonex.vipenglish.user.data.model.dto.AnswerRequestDTO
import com.cyvonex.vipenglish.user.data.model.dto.QuestionResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface QuestionServiceApi {

    companion object {
        const val GRADE = "api/adult-app/questionnaire/grade"
        const val SAVE_RESULT = "api/adult-app/questionnaire/saveResult/{id}"
    }

    /**
     * 获取问卷接口
     */
    @GET(GRADE)
    suspend fun grade(@Query("id") id: Int, @Query("studentId") studentId: String): BaseResponse<QuestionResponseDTO>

    @POST(SAVE_RESULT)
    suspend fun saveResult(
        @Path("id") id: Int,
        @Query("studentId") studentId: String,
        @Body body: AnswerRequestDTO
    ): BaseResponse<Any>
}
