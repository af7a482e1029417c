/*
 * Creates the questionnaire service from the shared factory of the common host; each call returns
 * a new proxy.
 */
package unnamed

import com.cyvonex.vipenglish.user.api.QuestionServiceApi

/**
 * The questionnaire API on the app API gateway (the host registered as common).
 */
object QuestionServiceFactory {
    @JvmStatic
    fun provideQuestionService(): QuestionServiceApi =
        RetrofitFactory.getInstance(AppContextHolder.getContext()).create(QuestionServiceApi::class.java)
}
