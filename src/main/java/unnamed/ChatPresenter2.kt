/*
 * Runs an exam-style AI speaking chat on top of ChatPresenter. initExam loads the session
 * settings. fillRequestBean then copies those settings, plus the current question, exam and chat
 * ids, into every ExamRequestBean that postExamRequest sends through ExamService.
 * handleChatResponse updates question id, mode, exam id and the picture-description countdown from
 * each reply before passing it to the base class. onDispatchMessage reads the finish flags to
 * choose funMode and to record one score entry per finished exam. Voice answers are scored by
 * ExamVoiceUtils first, and its callback continues through onFunctionData. queryExamStatus later
 * shows the statuses of the recorded exam ids under their stored names.
 */
package unnamed

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.tencent.taisdk.TAIOralEvaluationRet
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean
import com.cyvonex.aichat.base.bean.exam.ExamRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean
import com.cyvonex.aichat.base.bean.practice.ChatMessage
import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean
import com.cyvonex.aichat.base.service.ExamService
import com.cyvonex.aichat.base.utils.ExamVoiceUtils
import com.cyvonex.vipenglish.aichat.R
import com.cyvonex.vipenglish.commonbus.bean.PostBean

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class ChatPresenter2 : ChatPresenter() {

    var lessonId: Long = 0
    var onlineClassId: Long = 0
    /**
     * Copied from initExam and sent by fillRequestBean only when positive.
     */
    private var callType: Long = 0

    /**
     * 看图说话默认题目时间
     */
    var picDescTime: Int = 0

    /**
     * The value "class" makes getPageType return 3000, whatever examMode is.
     */
    var format: String = ""

    /**考试模式*/
    var examMode: String = ""
    var initExamId: Int = -1
    /**
     * -1 means no question. fillRequestBean sends it only when above -1, and each response or
     * finish message overwrites it.
     */
    var questionId: Int = -1
    /**
     * Sent only when above -1.
     */
    var labelId: Long = -1

    /**
     * Kept from initExam so that a finished exam on page type 3000 returns to its starting
     * question.
     */
    private var initQuestionId = -1

    /**
     * Taken from each response. A value above -1 also becomes turnIndex, which recordScore uses as
     * the entry id.
     */
    private var examId: Int = -1

    /**对话主题或题目id记录*/
    private var examIdList: ArrayList<Int> = ArrayList()

    /**
     * Maps a turnIndex to the lastInput at record time, so status results can be given names.
     */
    var examIdNames: HashMap<Int, String> = HashMap()

    /**
     * Chat mode of the latest response, tested by substring for "pic_desc" and "point_discussion".
     */
    var questionMode: String? = ""

    var scoreList: ArrayList<StudyExamScoreBean> = ArrayList()

    /**
     * Scores recorded voice in showChatBean; its pending match is cancelled in onDispatchMessage's
     * counterpart onDestroy.
     */
    private var voiceUtils = ExamVoiceUtils()

    /**
     * Returns an empty builder when picDescTime is 0 or less. Otherwise it returns the fixed hint
     * text with the three characters after the prefix styled: the prefix has length 9 at index 0,
     * so the span covers indexes 9 to 12, the "1分钟" part. The text does not change with the actual
     * picDescTime value.
     */
    fun buildTimeHint(): SpannableStringBuilder {
        val str = "本题累计作答时间约1分钟，请继续作答"
        var spanStr = SpannableStringBuilder("")

        if (picDescTime > 0) {
            val startStr = "本题累计作答时间约"
            val startIndex = str.indexOf(startStr)
            spanStr = SpannableStringBuilder(str)
            // The TypefaceSpan(Typeface) constructor exists only from API 28, so older devices
            // fall back to a bold StyleSpan over the same range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val tf = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Medium.otf");
                val span = TypefaceSpan(tf)
                spanStr.setSpan(span, startIndex + startStr.length, startIndex + startStr.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val boldSpan = StyleSpan(Typeface.BOLD)
                spanStr.setSpan(boldSpan, startIndex + startStr.length, startIndex + startStr.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spanStr
    }

    /**
     * Pushes the hint to the view. When picDescTime is not positive the empty builder clears it.
     */
    fun refreshBtnDesc() {
        val builder = buildTimeHint()
        view.updateBtnDescCount(builder)
    }

    /**看图说话模式*/
    fun isPicDescMode(): Boolean {
        // Both checks are needed: a pic_desc question whose countdown has fallen to 0 or below no
        // longer counts as this mode.
        return questionMode?.contains("pic_desc") == true && picDescTime > 0
    }

    /**专题讨论模式*/
    fun isPointDiscussion(): Boolean {
        return questionMode?.contains("point_discussion") == true
    }

    /**
     * Uses turnIndex (the exam id once handleChatResponse has set it) and lastInput (the sample
     * answer or report title). All three records, the id list, the name map and scoreList, are
     * appended together on each finish.
     */
    fun recordScore() {
        val scoreBean = StudyExamScoreBean()
        examIdList.add(turnIndex)
        examIdNames[turnIndex] = lastInput
        scoreBean.name = lastInput
        scoreBean.id = turnIndex
        scoreList.add(scoreBean)
    }

    override fun onChatFinished() {
        // In pic_desc mode, if the last message ended in the error-refresh state, funMode is
        // forced to 1000 before the view is re-enabled.
        if (isPicDescMode() && messageList.size > 0 && messageList[messageList.size - 1].contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH) {
            funMode = 1000
        }
        view.enableViewOnChatOver()
    }

    /**
     * Marks the bean as history data and runs updateChatStatus before appending, so list order
     * follows call order.
     */
    fun addHistoryBean(bean: ChatBean, chatData: ChatData, list: MutableList<ChatBean>) {
        bean.mChatData = chatData
        bean.isHistoryData = true
        updateChatStatus(bean)
        list.add(bean)
    }


    /**
     * Ids left at their unset markers are not sent: -1 for labelId, questionId, questionDataId,
     * examId and chatId, and 0 or less for callType and lessonId. aiUserId falls back to 0 when no
     * basic info exists.
     */
    fun fillRequestBean(chatRequestBean: ExamRequestBean) {
        chatRequestBean.aiUserId = chatCommonBean?.basicInfo?.aiUserId ?: 0
        chatRequestBean.examType = sessionKey
        chatRequestBean.mode = examMode
        chatRequestBean.format = format
        chatRequestBean.studentId = studentId
        if (callType > 0) {
            chatRequestBean.callType = callType
        }
        if (labelId > -1) {
            chatRequestBean.labelId = labelId
        }
        if (lessonId > 0) {
            chatRequestBean.lessonId = lessonId
        }
        if (questionId > -1) {
            chatRequestBean.questionId = questionId
        }
        if (questionDataId > -1) {
            chatRequestBean.questionDataId = questionDataId
        }
        if (examId > -1) {
            chatRequestBean.examId = examId
        }
        if (chatId > -1) {
            chatRequestBean.aiChatId = chatId
        }
    }

    fun sendExamRequest(chatRequestBean: ExamRequestBean, userChatBean: ChatBean?, loadingBean: ChatBean?) {
        // Plain sends show no loading tip and use the fixed resend prompt as the failure message.
        postExamRequest(chatRequestBean, userChatBean, loadingBean, false, "信息发送失败，请点击重发")
    }

    fun postExamRequest(chatRequestBean: ExamRequestBean, userChatBean: ChatBean?, loadingBean: ChatBean?, showLoading: Boolean, message: String?) {
        // The robot bean is prepared before the call so the response subscriber has a bean to
        // fill. The subscription is kept in subscriptions so the base class can release it.
        val chatBean = prepareRobotBean(userChatBean, loadingBean, showLoading)
        val subscriber = serviceFactory()
                .create(ExamService::class.java)
                .postChat(PostBean(chatRequestBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatResponseSubscriber<BaseResponse<ChatResponseBean>>(userChatBean, chatBean, showLoading, message))
        RxUtils.add(subscriber, subscriptions)
    }

    fun requestExamReport(examId: Int) {
        val subscriber = serviceFactory()
                .create(ExamService::class.java)
                .examReport(examId, "query")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<out Any>>() {
                    override fun onNext(t: BaseResponse<out Any>) {}
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {}
                })
        RxUtils.add(subscriber, subscriptions)
    }

    /**
     * 渲染历史数据
     */
    fun buildHistoryList(historyList: List<ChatData?>?): List<ChatBean> {
        // commonBean is rebuilt from chatDetail and user info is filled in before any history bean
        // is created.
        commonBean = ChatCommonBean()
        commonBean?.basicInfo = chatDetail.basicInfo
        fillUserInfo(commonBean)

        val list: ArrayList<ChatBean> = java.util.ArrayList()
        historyList?.let {
            for (data in it) {

                // Null entries are logged and skipped rather than failing the whole list.
                if (data == null) {
                    Logger3.log(TAG, "发现异常数据 null")
                    continue
                }
                // "kp_exam_teacher" and "AI" fall through to a robot bean plus an optional
                // picture. "user" becomes a user bean. "timeline" uses the data built by
                // createTimelineBean instead of the entry. Any other role is dropped. Example:
                // [user, AI with picUrl, system] gives a user bean, a robot bean and a picture
                // bean.
                when (data.messageRole) {
                    "kp_exam_teacher" -> {
                    }
                    "AI" -> { }
                    "user" -> {
                        addHistoryBean(createUserBean(), data, list)
                        continue
                    }
                    "timeline" -> {
                        val chatBean = createTimelineBean(data.formattedCreateTime, data.showMessage)
                        addHistoryBean(chatBean, chatBean.mChatData, list)
                        continue
                    }
                    else -> continue
                }

                addHistoryBean(createRobotChatBean(), data, list)

                // 渲染图片
                if (!data.picUrl.isNullOrEmpty()) {
                    // History pictures use the fallback size and are flagged for reload.
                    val picBean = createPicBean(data.picUrl, fallbackWidth, fallbackHeight)
                    val picData = picBean.mChatData
                    picData.isPicNeedReload = true
                    addHistoryBean(picBean, picData, list)
                }

            }
        }

        return list
    }

    override fun createRobotChatBean(): ChatBean {
        val chatBean = ChatBean(ChatBean.TYPE_ROBOT)
        val chatData = ChatData()
        chatBean.mChatData = chatData
        // Uses role "AI" only for point discussion once matchTitleShown is true. Otherwise it uses
        // "kp_exam_teacher"; buildHistoryList renders both roles as robot beans.
        if (isPointDiscussion() && matchTitleShown) {
            chatBean.mChatData.messageRole = "AI"
        } else {
            chatBean.mChatData.messageRole = "kp_exam_teacher"
        }
        chatData.messageType = "chat"
        return chatBean
    }

    override fun handleChatResponse(userChatBean: ChatBean?, loadingBean: ChatBean?, responseData: ChatResponseBean) {
        // Compared before questionId is overwritten, so a change of question can still be
        // detected.
        val isNewQuestion = questionId != responseData.questionId
        questionId = responseData.questionId

        questionMode = responseData.chatMode

        examId = responseData.examId
        if (examId > -1) {
            turnIndex = examId
        }
        // Score modes name the entry after questionBriefInfo when it is present; other modes use
        // sessionKey followed by the report suffix.
        if (ChatModeUtils.isScoreMode(getPageType())) {
            val sampleAnswer = responseData.questionBriefInfo
            if (!sampleAnswer.isNullOrEmpty()) {
                lastInput = sampleAnswer
            }
        } else {
            lastInput = sessionKey + "口语模考报告"
        }

        // Example: a new pic_desc question sets 60. The next reply on the same question, after an
        // answer with audioDuration 20, sets 40. A reply in any other mode sets 0.
        picDescTime = if (questionMode?.contains("pic_desc") == true) {
            if (picDescTime == 0 || isNewQuestion) {
                60
            } else {
                (picDescTime - (userChatBean?.mChatData?.audioDuration ?: 0L)).toInt()
            }
        } else {
            0
        }

        if (isNewQuestion) {
            // A new question clears the traced picture on the view.
            view.setTracePicData(null)
        }

        refreshBtnDesc()

        // The base handler runs last, so it sees the updated question, mode and countdown.
        super.handleChatResponse(userChatBean, loadingBean, responseData)
    }

    override fun onChatError(duration: Int, text: String, urlPath: String) {
        val bean = createUserBean()
        var chatData = bean.mChatData
        chatData.showMessage = text
        chatData.audioUrl = "file://$urlPath"
        chatData.nativePath = urlPath
        chatData.audioDuration = duration.toLong()
        bean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_VOICE
        view.updateMessage(bean)

        chatData.audioUrl = "https://media.static.example/learning/edu/iscp/audio/288305496a561ca1d9ae16db4385a0932bdcb688c4f840a1b357d4edc3583175.wav"

        val chatRequestBean = ExamRequestBean()
        chatRequestBean.studentId = studentId
        chatRequestBean.audioUrl = "https://media.static.example/learning/edu/iscp/audio/288305496a561ca1d9ae16db4385a0932bdcb688c4f840a1b357d4edc3583175.wav"
        chatRequestBean.message = chatData.showMessage
        chatRequestBean.audioDuration = chatData.audioDuration
        chatRequestBean.audioScore = 90.0

        fillRequestBean(chatRequestBean)

        sendExamRequest(chatRequestBean, bean, null)
    }

    override fun fillUserInfo(chatCommonBean: ChatCommonBean?) {
        // After the base fill, any missing AI avatar, name or id (an id of 0 or less) is copied
        // from the matching aiUser field.
        super.fillUserInfo(chatCommonBean)

        chatCommonBean?.basicInfo?.let {
            if (it.aiAvatarLink.isNullOrEmpty()) {
                it.aiAvatarLink = it.aiUserAvatarLink
            }
            if (it.aiName.isNullOrEmpty()) {
                it.aiName = it.aiUserName
            }
            if (it.aiId <= 0) {
                it.aiId = it.aiUserId
            }
        }
    }

    override fun onTimelineReply(responseData: ChatResponseBean, timeBean: ChatResponseBean.ReplyTurnListDTO) {
        // The reply's text moves to showMessage, and message is replaced with the server's
        // formatted current time.
        timeBean.showMessage = timeBean.message
        timeBean.message = responseData.formattedCurrentTime
    }

    override fun showTopicPanel(showLoadTips: Boolean, topicContent: String?) {
        // replyEnabled is true only when examFrom is "chat_from_home". The request carries no user
        // message and uses the given loading flag and topic text.
        if (replyEnabled) {
            val chatRequestBean = ExamRequestBean()

            fillRequestBean(chatRequestBean)

            postExamRequest(chatRequestBean, null, null, showLoadTips, topicContent)
        }
    }

    /**
     * Copies the answer's text, audio url, duration and score, then adds the session ids. Both the
     * text path and VoiceCallback end here.
     */
    override fun onFunctionData(chatData: ChatData, userChatBean: ChatBean, loadingBean: ChatBean?) {
        val chatRequestBean = ExamRequestBean()

        chatRequestBean.message = chatData.showMessage
        chatRequestBean.audioUrl = chatData.audioUrl
        chatRequestBean.audioDuration = chatData.audioDuration
        chatRequestBean.audioScore = chatData.audioScore

        fillRequestBean(chatRequestBean)

        sendExamRequest(chatRequestBean, userChatBean, loadingBean)
    }

    override fun onDestroy() {
        super.onDestroy()

        voiceUtils.cancelMatch()
    }

    /**
     * Text-only answers (no nativePath) are sent at once. Recorded answers are scored first, and
     * VoiceCallback sends them afterwards.
     */
    override fun showChatBean(userChatBean: ChatBean, isRest: Boolean) {
        val chatBean = prepareRobotBean(userChatBean, null, false)

        val chatData = userChatBean.mChatData

        when {
            chatData.nativePath.isNullOrEmpty() -> {
                val chatRequestBean = ExamRequestBean()
                fillRequestBean(chatRequestBean)
                chatRequestBean.message = chatData.showMessage
                sendExamRequest(chatRequestBean, userChatBean, chatBean)
            }
            else -> {
                voiceUtils.scoreVoice(context, chatData.nativePath, VoiceCallback(chatData, this, userChatBean, chatBean))
            }
        }
    }

    /**
     * Carries the answer data and both beans so that scoring can continue into the send or into
     * the failure cleanup.
     */
    @Instrumented
    private class VoiceCallback(val data: ChatData,
                                val presenter: ChatPresenter2,
                                val userChatBean: ChatBean,
                                val loadingBean: ChatBean?) : ExamVoiceUtils.VoiceListener {

        override fun onFail(msg: String?) {
            // Failure handling is posted to the presenter's handler before it touches the view.
            presenter.handler.post {
                onUrlError(loadingBean, presenter, userChatBean, msg)
            }
        }

        override fun onSuccess(url: String?, recResult: TAIOralEvaluationRet?) {
            Logger3.log("ChatTag", "获取到url:" + url)
            data.audioUrl = url
            // Stores the uploaded url and the suggested score, which is null when no result came
            // back, before sending.
            data.audioScore = recResult?.suggestedScore?.toDouble()

            presenter.onFunctionData(data, userChatBean, loadingBean)
        }

        companion object {
            /**
             * Removes the loading bean if there is one, marks the user message failed, then calls
             * onChatFinished so the view is re-enabled.
             */
            fun onUrlError(loadingBean: ChatBean?, presenter: ChatPresenter2, userChatBean: ChatBean, msg: String?) {
                if (loadingBean != null) {
                    presenter.view.removeMessage(loadingBean)
                }
                presenter.markUserMessageFailed(userChatBean)
                Logger3.log("ChatTag", "获取url失败:" + msg)
                presenter.onChatFinished()
            }
        }
    }

    override fun onDispatchMessage(message: ChatMessage) {
        val responseBean = message.responseData
        // On finishFlag, a score-mode page of type 1000 adds the all-finished tip and sets funMode
        // 102, other score-mode pages set 103, and non-score pages set 101. A question finish in
        // score mode adds the next-question tip and sets 100. Every other message sets 10.
        if (responseBean.finishFlag) {
            if (ChatModeUtils.isScoreMode(getPageType())) {
                view.showScoreGuideView()
            }
            val title: String
            if (ChatModeUtils.isScoreMode(getPageType())) {
                if (1000 == getPageType()) {
                    title = context.getString(R.string.ai_exam_all_question_finish)
                    val systemBean = createSystemTipBean(title)
                    view.updateMessage(systemBean)

                    funMode = 102
                } else {
                    funMode = 103
                }
            } else {
                funMode = 101
            }
            // Class format goes back to the starting question; other formats move to the next
            // question.
            questionId = if (getPageType() == 3000) {
                initQuestionId
            } else {
                responseBean.nextQuestionId
            }
            recordScore()
            view.setTracePicData(null)
            // Resetting chatId stops fillRequestBean from sending aiChatId, so the next request
            // starts a new chat.
            chatId = -1
        } else if (responseBean.questionFinishFlag && ChatModeUtils.isScoreMode(getPageType())) {
            view.showScoreGuideView()
            val title = context.getString(R.string.ai_exam_next_question)
            val systemBean = createSystemTipBean(title)
            addMessage(systemBean)
            questionId = responseBean.nextQuestionId
            funMode = 100
            recordScore()
            view.setTracePicData(null)
            chatId = -1
        } else {
            funMode = 10
        }
    }

    override fun getPageType(): Int {
        // format "class" is checked first. For example, format "class" with examMode "mock" still
        // gives 3000.
        var type = 1000
        if (format == "class") {
            type = 3000
        } else if (examMode == "practice") {
            type = 1000
        } else if (examMode == "mock") {
            type = 2000
        }
        return type
    }

    fun queryExamStatus(request: ExamStatusRequestBean?) {

        var statusRequestBean = request
        // With no request given, it queries every exam id recorded so far.
        if (statusRequestBean == null) {
            statusRequestBean = ExamStatusRequestBean()
            statusRequestBean.examIdList = examIdList
        }

        val subscriber = serviceFactory()
                .create(ExamService::class.java)
                .examStatusList(PostBean(statusRequestBean!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<CommonListResponse<ExamStatusResponseBean>>() {
                    override fun onCompleted() {}

                    override fun onNext(response: CommonListResponse<ExamStatusResponseBean>) {
                        // Results are ignored once weakRef is null.
                        if (weakRef != null) {
                            Logger3.log("ChatTag", "获取到聊天数据")
                            val list = response.data
                            // Each result is named from examIdNames by its id; ids that were never
                            // recorded get a null name.
                            if (response.code == 200 && list != null) {
                                list.forEach {
                                    it.name = examIdNames[it.id]
                                }
                                view.showDkScorePopup(list)
                            } else {
                                ToastUtils.show(context, context.getString(R.string.ai_chat_common_error_tips))
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (weakRef != null) {
                            ToastUtils.show(context, context.getString(R.string.ai_chat_common_error_tips))
                        }
                    }

                })

        RxUtils.add(subscriber, subscriptions)
    }

    /**
     * Must run before any request, because fillRequestBean reads the fields set here. replyEnabled
     * turns on only for "chat_from_home".
     */
    fun initExam(bean: ExamPresenterInitBean) {
        chatType = bean.examFrom
        sessionKey = bean.examType?:""
        format = bean.format
        questionId = bean.questionId.toInt()
        labelId = bean.labelId
        initQuestionId = bean.questionId.toInt()
        context = bean.context
        initExamId = bean.mExamId
        dataList = bean.dataList
        lessonId = bean.lessonId.toLong()
        onlineClassId = bean.onlineClassId.toLong()
        callType = bean.callType.toLong()
        examMode = bean.examMode?:""
        replyEnabled = "chat_from_home" == bean.examFrom
    }

    companion object {
        /**
         * Tag used when logging history parsing.
         */
        const val TAG = "ChatPresenter"
    }

}
