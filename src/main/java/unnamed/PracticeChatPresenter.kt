/*
 * Drives a practice chat screen on top of ChatPresenter. It builds request beans from typed or
 * recorded turns, posts them through PracticeService on an io thread, and delivers results on the
 * main thread. Text turns go straight to postChatRequest or postPracticeRequest, chosen by whether
 * pageType is a practice mode. Recorded turns first go through PracticeVoiceUtils and
 * AudioUrlListener, which call back into onFunctionData. Per-topic state (questionType,
 * topicSectionId, the duration timer and the text counter) is updated as reply items are bound and
 * is cleared when a response carries finishFlag. initFromBean sets context, chatMode and ids and
 * starts the timer, so it is expected to run before any request is built.
 */
package unnamed

import android.text.TextUtils

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.practice.ChatMessage
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.aichat.base.service.PracticeService
import com.cyvonex.aichat.base.utils.PracticeVoiceUtils
import com.cyvonex.vipenglish.commonbus.bean.PostBean

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Single
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class PracticeChatPresenter : ChatPresenter() {

    /**
     * Stays -1 until getPageType first runs. After that, the cached positive value is returned on
     * every call, so later chatMode changes do not alter the page type.
     */
    private var cachedPracticeType = -1
    /**
     * Copied from each bound reply item's quesType and read by the isQuesType checks. It is -1
     * until an item is bound.
     */
    private var questionType = -1
    /**
     * Taken from the latest bound reply item and sent only when it is >= 0. It is reset to -1 when
     * a finished response arrives.
     */
    private var topicSectionId = -1
    private var voiceUtils: PracticeVoiceUtils = PracticeVoiceUtils()
    var onlineClassId = -1L
    var lessonId = -1L

    /**
     * Started in initFromBean and reset on finish. Its reading becomes each practice request's
     * duration.
     */
    val durationTimer = DurationTimer()
    private val textCounter = TextCounter()

    /**
     * A robot row gets the AI role only when the question type is 3 and isAiRole holds; otherwise
     * it gets practice_teacher. buildHistoryBeans maps both role strings back to robot rows.
     */
    override fun createRobotChatBean(): ChatBean {
        val bean = ChatBean(0)
        val data = ChatData()
        bean.mChatData = data
        if (isQuesTypeThree() && isAiRole()) {
            bean.mChatData.messageRole = "AI"
        } else {
            bean.mChatData.messageRole = "practice_teacher"
        }
        data.messageType = "chat"
        return bean
    }

    override fun sendChatRequest(chatRequestBean: ChatRequestBean, userChatBean: ChatBean?, robotChatBean: ChatBean?) {
        postChatRequest(chatRequestBean, userChatBean, robotChatBean, false, "信息发送失败，请点击重发")
    }

    /**
     * Reached after a voice turn has its URL (through AudioUrlListener) and from onChatError.
     * Text, URL and duration are copied before the common fill because fillRequestCommon counts
     * words and sentences from requestBean.message.
     */
    override fun onFunctionData(chatData: ChatData, userChatBean: ChatBean, robotChatBean: ChatBean?) {
        if (ChatModeUtils.isPracticeMode(pageType)) {
            val requestBean = PracticeRequestBean()
            requestBean.audioUrl = chatData.audioUrl
            requestBean.message = chatData.showMessage
            requestBean.audioDuration = chatData.audioDuration
            fillRequestCommon(requestBean)
            sendPracticeRequest(requestBean, userChatBean, robotChatBean)
        } else {
            val requestBean = ChatRequestBean()
            requestBean.audioUrl = chatData.audioUrl
            requestBean.message = chatData.showMessage
            requestBean.audioDuration = chatData.audioDuration
            fillRequestBean(requestBean)
            sendChatRequest(requestBean, userChatBean, robotChatBean)
        }
    }

    override fun onChatError(duration: Int, text: String, urlPath: String) {
        val chatBean = createUserBean()
        val chatData = chatBean.mChatData
        chatData.showMessage = text
        chatData.audioUrl = "file://$urlPath"
        chatData.nativePath = urlPath
        chatData.audioDuration = duration.toLong()
        chatBean.contentStatus = 10
        addMessage(chatBean)
        // The local recording is shown, but a fixed remote audio file is sent
        chatData.audioUrl = "https://media.example/learning/edu/iscp/audio/288305496a561ca1d9ae16db4385a0932bdcb688c4f840a1b357d4edc3583175.wav"
        onFunctionData(chatData, chatBean, null)
    }

    /**
     * aiUserId falls back to 0 when the common info or its basicInfo is missing. wordNum and
     * sentenceNum come from whatever message the bean holds at this point. operationType is always
     * 1 here, and onViewReady overwrites it afterwards. Ids equal to -1 are left unset, and a chat
     * id of 0 is left unset as well. For example, topicId 5 with chatId 0 sends topicId 5 and no
     * aiChatId.
     */
    fun fillRequestCommon(requestBean: PracticeRequestBean) {
        requestBean.chatMode = chatMode
        requestBean.studentId = getStudentId()
        val commonBean: ChatCommonBean? = getCommonInfo()
        val aiId: Int = commonBean?.basicInfo?.aiId ?: 0
        requestBean.aiUserId = aiId
        requestBean.duration = durationTimer.getDuration()
        requestBean.wordNum = textCounter.countWords(requestBean.message)
        requestBean.sentenceNum = textCounter.countSentences(requestBean.message)
        requestBean.operationType = 1
        if (getTopicId() >= 0) {
            requestBean.topicId = getTopicId().toLong()
        }
        if (topicSectionId >= 0) {
            requestBean.topicSectionId = topicSectionId
        }
        if (getChatId() > 0) {
            requestBean.aiChatId = getChatId()
        }
    }

    private fun sendPracticeRequest(practiceRequestBean: PracticeRequestBean, userChatBean: ChatBean?, robotChatBean: ChatBean?) {
        postPracticeRequest(practiceRequestBean, userChatBean, robotChatBean, false, "信息发送失败，请点击重发")
    }

    /**
     * When finishFlag is set, any feedback is shown as a three-line tip and fun mode 103 is set.
     * The chat id, section id, counter and timer are then cleared so the next topic starts from
     * zero. Otherwise, fun mode 11 is chosen when isAwaitingInput holds, else 10.
     */
    override fun handleChatMessage(chatMessage: ChatMessage) {
        val responseData = chatMessage.responseData
        if (responseData.finishFlag) {
            val feedback = responseData.feedback
            if (feedback != null) {
                val tipsBean: ChatBean = createSystemTipBean(feedback)
                tipsBean.tipsLine = 3
                updateRobotMessage(tipsBean, chatMessage)
            }
            setFunMode(103)
            view.setTracePicData(null)
            setChatId(-1) // 设置为初始值
            topicSectionId = -1 // 设置为初始值
            textCounter.reset()
            durationTimer.reset()
        } else if (isAwaitingInput()) {
            setFunMode(11)
        } else {
            setFunMode(10)
        }
    }

    /**
     * prepareRobotBean first prepares the robot row, then the request goes to postChatV2 on an io
     * thread. ChatResponseSubscriber receives the result on the main thread, together with both
     * beans, the intercepted flag and the error text.
     */
    fun postPracticeRequest(practiceRequestBean: PracticeRequestBean, userChatBean: ChatBean?, robotChatBean: ChatBean?, intercepted: Boolean, errorMessageText: String?) {
        val chatBean = prepareRobotBean(userChatBean, robotChatBean, intercepted)
        val practiceService = getServiceProvider().get(PracticeService::class.java)
        val subscriber = ChatResponseSubscriber<CommonResponse<ChatResponseBean>>(userChatBean, chatBean, intercepted, errorMessageText)
        val subscription = practiceService.postChatV2(PostBean(practiceRequestBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        RxUtils.addRxCall(subscription, subscriptions)
    }

    /**
     * The data and history flag are set before updateChatStatus, so status is derived from the
     * finished history bean.
     */
    private fun addHistoryBean(bean: ChatBean, data: ChatData, dataList: MutableList<ChatBean>) {
        bean.mChatData = data
        bean.isHistoryData = true
        updateChatStatus(bean)
        dataList.add(bean)
    }

    /**
     * Replaces the common info with a fresh ChatCommonBean whose basicInfo is copied from the
     * detail. Each history turn is then mapped by messageRole. Null turns are logged and skipped,
     * and unknown roles are dropped. A null history list yields only the optional feedback tip,
     * which is always appended last.
     */
    fun buildHistoryBeans(chatDetailBean: ChatDetailBean): List<ChatBean> {
        setChatCommonBean(ChatCommonBean())
        val basicInfo = ChatCommonBean.BasicInfoDTO()
        // basicInfo is attached before its fields are filled. Because the same object is filled in
        // afterwards, the common bean sees every value.
        getChatCommonBean()?.basicInfo = basicInfo
        basicInfo.aiName = chatDetailBean.aiName
        basicInfo.aiAvatarLink = chatDetailBean.aiAvatarLink
        basicInfo.userAvatarLink = chatDetailBean.userAvatarLink
        basicInfo.title = chatDetailBean.title
        basicInfo.userName = chatDetailBean.userName
        basicInfo.teacherName = chatDetailBean.teacherName
        basicInfo.teacherAvatarLink = chatDetailBean.teacherAvatarLink
        basicInfo.welcomeMsg = chatDetailBean.welcomeMsg
        basicInfo.aiId = chatDetailBean.aiId
        fillUserInfo(getChatCommonBean())

        val historyList = chatDetailBean.historyAiTurnList
        val chatBeans = mutableListOf<ChatBean>()

        historyList?.forEach { data ->
            if (data == null) {
                Logger3.info("ChatPresenter", "发现异常数据 null")
                return@forEach
            }

            when (data.messageRole) {
                "timeline" -> {
                    // A timeline row keeps the ChatData made by createTimelineBean; the server
                    // turn supplies only its time and text.
                    val timelineBean = createTimelineBean(data.formattedCreateTime, data.showMessage)
                    addHistoryBean(timelineBean, timelineBean.mChatData, chatBeans)
                }
                "user" -> addHistoryBean(createUserBean(), data, chatBeans)
                "AI", "practice_teacher" -> {
                    addHistoryBean(createRobotChatBean(), data, chatBeans)
                    if (!TextUtils.isEmpty(data.picUrl)) {
                        // A robot turn with a picUrl also gets a picture row directly after it,
                        // sized by fallbackWidth and fallbackHeight and flagged for reload.
                        val picChatBean = createPicBean(data.picUrl, fallbackWidth, fallbackHeight)
                        val picChatData = picChatBean.mChatData
                        picChatData.isPicNeedReload = true
                        addHistoryBean(picChatBean, picChatData, chatBeans)
                    }
                }
            }
        }

        chatDetailBean.feedback?.let {
            val tipsBean = createSystemTipBean(it)
            tipsBean.tipsLine = 3
            chatBeans.add(tipsBean)
        }

        return chatBeans
    }

    /**
     * Maps chatMode once: partner and any unknown mode give 100, class_practice gives 200, free
     * gives 300 and class_practice_v2 gives 400. For example, "free" yields 300, which is cached
     * and returned on every later call.
     */
    override fun getPageType(): Int {
            if (cachedPracticeType > 0) {
                return cachedPracticeType
            }

            cachedPracticeType = when (chatMode) {
                "partner" -> 100
                "class_practice_v2" -> 400
                "free" -> 300
                "class_practice" -> 200
                else -> 100
            }

            return cachedPracticeType
        }

    /**
     * Keys on messageType instead of role alone. A chat turn with role AI becomes ChatBean(0) and
     * one with role user becomes ChatBean(1). A sys turn whose function is timeline becomes
     * ChatBean(2). Everything else, including null entries, is dropped.
     */
    fun convertHistoryToBeans(historyData: List<ChatData?>?): MutableList<ChatBean> {
        val messageList: MutableList<ChatBean> = ArrayList()
        historyData?.forEach {
            if (it == null) {
                return@forEach
            }

            var bean: ChatBean? = null
            val type: String? = it.messageType
            if ("chat" == type) {
                val role = it.messageRole
                if ("AI" == role) {
                    bean = ChatBean(0)
                } else if ("user" == role) {
                    bean = ChatBean(1)
                }
            } else if ("sys" == type && "timeline" == it.messageFunction) {
                bean = ChatBean(2)
                // Null names become empty strings. For example, "Travel" with a null level gives
                // "Travel#".
                it.showMessage = (it.topicShowChineseName ?: "") + '#' + (it.topicLevelChineseName ?: "")
            }

            bean?.let { chatBean ->
                chatBean.mChatData = it
                chatBean.isHistoryData = true
                updateChatStatus(chatBean)
                messageList.add(chatBean)
            }
        }
        return messageList
    }

    /**
     * prepareRobotBean runs first, so both paths share one robot row. A turn without nativePath is
     * sent as text at once. A turn with a local recording first fetches its URL, and
     * AudioUrlListener then continues the turn.
     */
    override fun showChatBean(chatBean: ChatBean, isRetry: Boolean) {
        val robotChatBean = prepareRobotBean(chatBean, null, false)
        val chatData = chatBean.mChatData
        if (TextUtils.isEmpty(chatData.nativePath)) {
            if (ChatModeUtils.isPracticeMode(pageType)) {
                val requestBean = PracticeRequestBean()
                fillRequestCommon(requestBean)
                requestBean.message = chatData.showMessage
                sendPracticeRequest(requestBean, chatBean, robotChatBean)
            } else {
                val requestBean = ChatRequestBean()
                fillRequestBean(requestBean)
                requestBean.message = chatData.showMessage
                sendChatRequest(requestBean, chatBean, robotChatBean)
            }
        } else {
            voiceUtils.fetchAudioUrl(context, chatData.nativePath, AudioUrlListener(chatData, this, chatBean, robotChatBean))
        }
    }

    /**
     * Reloads only the topic list into the existing common info. Errors are ignored.
     */
    fun refreshFreeTopic() {
        val practiceService = getServiceProvider().get(PracticeService::class.java)
        val subscription = practiceService.getChatCommonInfo(getStudentId(), chatMode, lessonId, onlineClassId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonResponse<ChatCommonBean>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable?) {}

                override fun onNext(response: CommonResponse<ChatCommonBean>?) {
                    response?.let {
                        // These returns leave onNext itself, so a null response data, topic list
                        // or common info changes nothing.
                        val data = it.data ?: return
                        val topicList = data.topicList ?: return
                        val commonBean: ChatCommonBean = getCommonInfo() ?: return
                        commonBean.topicList = topicList
                    }
                }
            })
        RxUtils.addRxCall(subscription, subscriptions)
    }

    /**
     * A change of question type clears the trace picture. The item's section id and type then
     * become current for later requests and role checks.
     */
    override fun onReplyItemBound(itemData: ChatResponseBean.ReplyTurnListDTO) {
        if (questionType != itemData.quesType) {
            view.setTracePicData(null)
        }
        topicSectionId = itemData.topicSectionId
        questionType = itemData.quesType
    }

    /**
     * If the last row has contentStatus 15, it is re-added grayed as an error. An opening practice
     * request with no user or robot bean is then sent.
     */
    override fun onViewReady() {
        if (dataList.isNotEmpty()) {
            val chatBean = dataList[dataList.size - 1]
            if (chatBean.contentStatus == 15) {
                chatBean.isGrayOnError = true
                addMessage(chatBean)
            }
        }

        val requestBean = PracticeRequestBean()
        fillRequestCommon(requestBean)
        // This must follow fillRequestCommon, which sets operationType to 1.
        requestBean.operationType = 2
        sendPracticeRequest(requestBean, null, null)
    }

    /**
     * For non-practice pages, the flat reply fields are copied into one ReplyTurnListDTO with role
     * AI, which replaces replyTurnList entirely. Practice responses are left unchanged.
     */
    override fun onResponseReceived(data: ChatResponseBean) {
        if (!ChatModeUtils.isPracticeMode(pageType)) {
            val replyTurn = ChatResponseBean.ReplyTurnListDTO()
            replyTurn.audioDuration = data.replyAudioDuration
            replyTurn.audioUrl = data.replyAudioUrl
            replyTurn.id = data.replyTurnId
            replyTurn.message = data.replyMessage
            replyTurn.continueFlag = data.continueFlag
            replyTurn.messageRole = "AI"
            replyTurn.spannableMessage = data.spannableMessage
            data.replyTurnList = ArrayList<ChatResponseBean.ReplyTurnListDTO>() + replyTurn
        }
    }

    /**
     * Follows the same flow as postPracticeRequest but calls postChat with a ChatRequestBean.
     * lessonId is attached only when it is positive.
     */
    fun postChatRequest(chatRequestBean: ChatRequestBean, userChatBean: ChatBean?, robotChatBean: ChatBean?, intercepted: Boolean, errorMessageText: String?) {
        val responseBean = prepareRobotBean(userChatBean, robotChatBean, intercepted)
        if (lessonId > 0) {
            chatRequestBean.lessonId = lessonId
        }
        val subscriber = ChatResponseSubscriber<CommonResponse<ChatResponseBean>>(userChatBean, responseBean, intercepted, errorMessageText)
        val practiceService = getServiceProvider().get(PracticeService::class.java)
        val subscription = practiceService.postChat(PostBean(chatRequestBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        RxUtils.addRxCall(subscription, subscriptions)
    }

    /**
     * True only for question type 4 with manualEndDialogueFlag set; handleChatMessage then picks
     * fun mode 11.
     */
    open fun isAwaitingInput(): Boolean {
        return isQuesTypeFour() && manualEndDialogueFlag
    }

    /**
     * Also reached from AudioUrlListener when fetching the audio URL fails.
     */
    override fun onChatFinished() {
        if (isQuesTypeThree()) {
            view.updateMatchTitle(partnerDialogueFlag, manualEndDialogueFlag)
        }
        view.enableViewOnChatOver()
    }

    override fun loadHistory() {
        getOldHistoryAndCommonInfo()
    }

    /**
     * concat subscribes to the history request only after the common-info request completes, so
     * the two load in sequence. Common info is required: without it, the load ends in the error
     * view. History is optional.
     */
    fun getOldHistoryAndCommonInfo() {
        val practiceService = getServiceProvider().get(PracticeService::class.java)
        val oldHistoryObservable = practiceService.getChatHistory(getStudentId(), chatMode, lessonId)
        val chatCommonInfoObservable = practiceService.getChatCommonInfo(getStudentId(), chatMode, lessonId, onlineClassId)
        val combinedObservable = Observable.concat<BaseResponse<out Any>>(chatCommonInfoObservable, oldHistoryObservable)
        view.showLoading()
        val subscription = combinedObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<out Any>>() {
                var chatDataList: List<ChatData>? = null
                var chatCommonBean: ChatCommonBean? = null

                // The payload kind is told apart by its type. A non-empty list whose first item is
                // ChatData is history, and a ChatCommonBean is common info. Null data or an empty
                // list is skipped, which leaves chatDataList null. A non-200 code throws, and Rx
                // routes that to onError.
                override fun onNext(response: BaseResponse<out Any>) {
                    val data = response.data ?: return
                    if (data is List<*>) {
                        if (data.isNotEmpty() && data[0] is ChatData) {
                            if (response.code != 200) {
                                throw Exception("response error")
                            }
                            chatDataList = data as List<ChatData>?
                        }
                    } else if (data is ChatCommonBean) {
                        if (response.code != 200 || response.data == null) {
                            throw Exception("response error")
                        }
                        chatCommonBean = data
                    }
                }

                // Partner pages first run applyHistoryData on a computation thread with a 5000 ms
                // timeout. finishLoading runs after both success and failure.
                override fun onCompleted() {
                    if (weakContext == null) return

                    if (ChatModeUtils.isPartnerMode(pageType)) {
                        Single.fromCallable { this@PracticeChatPresenter.applyHistoryData(chatDataList) }
                            .timeout(5000L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ finishLoading() }) { finishLoading() }
                    } else {
                        finishLoading()
                    }
                }

                // An error after common info has arrived is treated as completion, so a failed
                // history load still shows the page.
                override fun onError(e: Throwable) {
                    if (weakContext == null) return

                    if (null != chatCommonBean) {
                        onCompleted()
                    } else {
                        view.showErrorView()
                        view.dismissLoading()
                    }
                }

                // With no common info, this falls into onError. Because chatCommonBean is still
                // null there, onError shows the error view instead of looping.
                fun finishLoading() {
                    chatCommonBean?.let {
                        chatDetail.historyAiTurnList = chatDataList
                        updateCommonData(it, true)
                    } ?: onError(Exception("response error"))
                }
            })
        RxUtils.addRxCall(subscription, subscriptions)
    }

    /**
     * The voice utilities are released after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        voiceUtils.release()
    }

    /**
     * A null chatFrom or chatMode becomes an empty string. Replies are enabled only for
     * chat_from_home, and the duration timer starts counting here.
     */
    fun initFromBean(initBean: PracticePresenterInitBean) {
        context = initBean.context
        dataList = initBean.dataList
        chatType = initBean.chatFrom ?: ""
        chatMode = initBean.chatMode ?: ""
        setChatId(initBean.chatId)
        setTopicId(initBean.topicId)
        onlineClassId = initBean.onlineClassId
        lessonId = initBean.lessonId
        durationTimer.start(context)
        setReplyEnabled("chat_from_home" == chatType)
    }

    /**
     * The question-type checks read the latest bound item's type, so all of them are false before
     * any item is bound.
     */
    fun isQuesTypeThree(): Boolean {
        return questionType == 3
    }

    fun isQuesTypeFour(): Boolean {
        return questionType == 4
    }

    fun isQuesTypeTwo(): Boolean {
        return questionType == 2
    }
}
