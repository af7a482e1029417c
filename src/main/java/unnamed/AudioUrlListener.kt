/*
 * Receives the outcome of fetching an audio URL for one recorded user turn. Success stores the URL
 * on the turn's ChatData and passes it to the presenter's onFunctionData. Failure removes the
 * pending robot message, marks the user message failed and finishes the turn.
 */
package unnamed

import android.os.Handler

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.tencent.taisdk.TAIOralEvaluationRet
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.utils.PracticeVoiceUtils

@Instrumented
class AudioUrlListener(
    private val chatData: ChatData,
    private val presenter: PracticeChatPresenter,
    private val userChatBean: ChatBean,
    private val bean: ChatBean?
) : PracticeVoiceUtils.VoiceListener {

    override fun onFail(error: String?) {
        val handler = presenter.handler
        val runnable = Runnable {
            bean?.let { presenter.view.removeMessage(it) }
            presenter.markUserMessageFailed(userChatBean)
            Logger3.info("ChatTag", "获取url失败:$error")
            presenter.onChatFinished()
        }
        // Failure handling is posted to the presenter's handler, so it runs on that handler's
        // thread. When the handler is null, nothing runs.
        if (handler !is Handler) {
            handler?.post(runnable)
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable)
        }
    }

    override fun onSuccess(audioUrl: String?, result: TAIOralEvaluationRet?) {
        Logger3.info("ChatTag", "获取到url:$audioUrl")
        chatData.audioUrl = audioUrl
        presenter.onFunctionData(chatData, userChatBean, bean)
    }
}
