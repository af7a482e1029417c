/*
 * Runs the practice chat screen for the "partner", "free", "class_practice" and
 * "class_practice_v2" modes, and for chats reopened from history. onChatStarted picks a loading
 * path from chatType and chatMode. loadChatDetails and reloadCommonInfo fetch from PracticeService
 * on the IO scheduler and deliver results on the main thread. Their results land in shared
 * presenter state: chatDetail, and common data through updateCommonData. onRetryChat and
 * showTopicPanel later turn that stored state into message beans, or post a new chat request
 * instead. Every subscription is registered in subscriptions through RxUtils.addRxCall.
 */
package com.cyvonex.aichat.vipenglish.chatlist.practice.presenter

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.aichat.base.service.PracticeService

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

import rx.Single
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import unnamed.ChatContextUtils
import unnamed.ChatModeUtils
import unnamed.PracticeChatPresenter
import unnamed.RxUtils

class DKPracticePresenter : PracticeChatPresenter() {

    /**
     * A history chat reloads its details with the loading UI. Other modes fetch energy and reload
     * history or common info only while initialized is true. Clearing initialized afterwards makes
     * later starts skip that reload, but the history branch leaves the flag untouched.
     */
    override fun onChatStarted() {
        if (chatType == "chat_from_history") {
            loadChatDetails(chatId, true)
        } else {
            when (chatMode) {
                "partner", "class_practice", "free" -> {
                    fetchStudentEnergy()
                    if (initialized) getOldHistoryAndCommonInfo()
                }
                "class_practice_v2" -> {
                    fetchStudentEnergy()
                    if (initialized) reloadCommonInfo()
                }
            }
            initialized = false
        }
    }

    /**
     * Reads chatDetail, so it must already be set, for example by handleChatDetails.
     * "class_practice_v2" builds beans from the whole detail, and the other three modes use only
     * historyAiTurnList. Any other mode adds nothing.
     */
    override fun onRetryChat() {
        if (chatMode == "class_practice_v2") {
            view.addMessage(buildHistoryBeans(chatDetail))
        } else if (chatMode == "partner" || chatMode == "free" || chatMode == "class_practice") {
            view.addMessage(convertHistoryToBeans(chatDetail.historyAiTurnList))
        }
    }

    override fun showHistoryTip(show: Boolean) {
        // A false value does nothing here; nothing is removed.
        if (show) onRetryChat()
    }

    override fun showTopicPanel(fromPractice: Boolean, topicSource: String?) {
        // Set for every mode before the mode switch, including modes that then do nothing.
        answerPrompted = true
        durationTimer.reset()
        when (chatMode) {
            "partner" -> {
                // Partner mode posts a new request only when energy is not "lack" and the chat
                // context is empty. With a non-empty context, or with "lack", history plus a
                // welcome line is replayed, but only when fromPractice is true.
                if (energyWarnStatus != "lack") {
                    if (!ChatContextUtils.isEmptyContext(chatContext)) {
                        if (fromPractice) {
                            val beans = convertHistoryToBeans(chatDetail.historyAiTurnList)
                            // Falls back to a fixed greeting when common info or its welcome
                            // message is missing.
                            val welcome = chatCommonBean?.basicInfo?.welcomeMsg ?: "Hi, 先选择一个话题吧 😄"
                            beans.add(createTextBean(welcome))
                            view.addMessage(beans)
                            hideLoading(true)
                        }
                    } else {
                        val request = ChatRequestBean().apply {
                            this.chatMode = this@DKPracticePresenter.chatMode
                            this.studentId = this@DKPracticePresenter.studentId
                        }
                        postChatRequest(request, null, null, fromPractice, topicSource)
                    }
                } else if (fromPractice) {
                    val beans = convertHistoryToBeans(chatDetail.historyAiTurnList)
                    val welcome = chatCommonBean?.basicInfo?.welcomeMsg ?: "Hi, 先选择一个话题吧 😄"
                    beans.add(createTextBean(welcome))
                    view.addMessage(beans)
                    hideLoading(true)
                }
            }
            "free" -> {
                if (fromPractice) {
                    val beans = convertHistoryToBeans(chatDetail.historyAiTurnList)
                    chatId = -5
                    // The clear-context divider separates old history from the new welcome. An
                    // empty history therefore starts straight with the welcome line.
                    if (beans.isNotEmpty()) beans.add(createClearContextBean())
                    val welcome = chatCommonBean?.basicInfo?.welcomeMsg ?: "Hello, 有什么可以帮你的吗？😄"
                    beans.add(createTextBean(welcome))
                    view.addMessage(beans)
                    hideLoading(true)
                }
            }
            "class_practice" -> {
                // Unlike partner mode, a "lack" status replays only the history, with no welcome
                // line appended.
                if (energyWarnStatus != "lack") {
                    val request = ChatRequestBean().apply {
                        this.chatMode = this@DKPracticePresenter.chatMode
                        this.studentId = this@DKPracticePresenter.studentId
                    }
                    postChatRequest(request, null, null, fromPractice, topicSource)
                } else if (fromPractice) {
                    val beans = convertHistoryToBeans(chatDetail.historyAiTurnList)
                    view.addMessage(beans)
                    hideLoading(true)
                }
            }
            "class_practice_v2" -> {
                // This mode ignores energyWarnStatus and always posts a PracticeRequestBean built
                // by fillRequestCommon.
                val request = PracticeRequestBean()
                fillRequestCommon(request)
                postPracticeRequest(request, null, null, fromPractice, topicSource)
            }
        }
    }

    fun isPartnerWithData(): Boolean = chatMode == "partner" && !ChatContextUtils.isEmptyContext(chatContext)

    override fun getFirstResponse(): Boolean {
        // Topic pages always report false; other pages defer to the parent presenter.
        return if (ChatModeUtils.isTopicPage(pageType)) false else super.getFirstResponse()
    }

    override fun isAwaitingInput(): Boolean {
        // Both conditions must hold: question type three or four, and a manually ended dialogue.
        return (isQuesTypeFour() || isQuesTypeThree()) && isManualEndDialogue()
    }

    /**
     * doRefresh controls all visible feedback. When it is false, the loading indicator is not
     * shown and failures stay silent.
     */
    fun loadChatDetails(chatId: Int, doRefresh: Boolean) {
        val chatDetails = serviceManager.createService(PracticeService::class.java).getChatDetails(studentId, chatId.toLong())
        if (doRefresh) view.showLoading()
        val sub = chatDetails.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonResponse<ChatDetailBean>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // The error UI needs both an attached view and doRefresh, so background
                    // refreshes fail quietly.
                    if (viewReference != null && doRefresh) {
                        view.showErrorView()
                        view.dismissLoading()
                    }
                }

                override fun onNext(response: CommonResponse<ChatDetailBean>) {
                    viewReference?.let {
                        // The build is capped at 3000 ms. Both the success and the error callbacks
                        // run handleChatDetails on the main thread, so a build that takes 5 s
                        // times out at 3 s and the details still show.
                        if (ChatModeUtils.shouldRunAsync(pageType)) {
                            // Prepare the history off the main thread; details are handled even on failure or timeout
                            Single.fromCallable {
                                buildSpannableMessages(response.data?.historyAiTurnList)
                            }.timeout(3000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ handleChatDetails(response) }, { handleChatDetails(response) })
                        } else {
                            handleChatDetails(response)
                        }
                    }
                }

                private fun handleChatDetails(response: CommonResponse<ChatDetailBean>) {
                    val data = response.data
                    // A null payload, a code other than 200, or a null or empty history all go
                    // through onError. With doRefresh they therefore produce the same error view
                    // as a network failure.
                    if (data == null || response.code != 200 || data.historyAiTurnList.isNullOrEmpty()) {
                        onError(Exception("data error"))
                        return
                    }
                    if (doRefresh) {
                        view.dismissLoading()
                        view.showListView()
                    }
                    // Only the basic profile fields are copied from the detail. Passing false to
                    // updateCommonData keeps the caller's loading state untouched.
                    val chatCommon = ChatCommonBean()
                    val basic = ChatCommonBean.BasicInfoDTO()
                    chatCommon.basicInfo = basic
                    basic.aiName = data.aiName
                    basic.aiAvatarLink = data.aiAvatarLink
                    basic.userAvatarLink = data.userAvatarLink
                    basic.title = data.title
                    basic.userName = data.userName
                    updateCommonData(chatCommon, false)
                    // Must be assigned before onRetryChat, which renders from chatDetail.
                    chatDetail = data
                    onRetryChat()
                }
            })
        RxUtils.addRxCall(sub, subscriptions)
    }

    override fun onPrepareResponse() {
        // Only a topic page with chatId -1 gets a timeline entry. The topic and level names may be
        // null when no default topic exists.
        if (ChatModeUtils.isTopicPage(pageType) && chatId == -1) {
            val defaultTopic = chatCommonBean?.defaultTopic?.showChineseName
            val levelName = chatCommonBean?.defaultTopic?.defaultLevelChineseName
            createTimelineAndUpdate(defaultTopic, levelName)
        }
    }

    /**
     * JvmOverloads lets Java callers use (), (listener) or (listener, showLoading).
     */
    @JvmOverloads
    fun reloadCommonInfo(listener: CommonListener? = null, showLoading: Boolean = true) {
        val infoObservable = serviceManager.createService(PracticeService::class.java).getChatCommonInfo(studentId, chatMode, lessonId, onlineClassId)
        if (showLoading) view.showLoading()
        val sub = infoObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ChatCommonBean>>() {
                override fun onCompleted() {}

                // The listener hears about failures only while the view is still attached.
                // showLoading decides whether the error view replaces the list.
                override fun onError(e: Throwable) {
                    if (viewReference != null) {
                        if (showLoading) {
                            view.showErrorView()
                            view.dismissLoading()
                        }
                        listener?.onError()
                    }
                }

                override fun onNext(response: BaseResponse<ChatCommonBean>) {
                    viewReference?.let {
                        // RxJava 1 subscribe wraps the subscriber so that an exception thrown in
                        // onNext is routed to onError above. A bad code therefore shows the error
                        // UI and notifies the listener.
                        if (response.code != 200 || response.data == null) {
                            throw Exception("response error")
                        }
                        // The listener receives the data before updateCommonData applies it to the
                        // presenter.
                        listener?.onSuccess(response.data)
                        updateCommonData(response.data, showLoading)
                    }
                }
            })
        RxUtils.addRxCall(sub, subscriptions)
    }

    fun reloadWelcomeMessage() {
        // The chat is reset and answerPrompted is marked before a clear-context bean replaces the
        // current message.
        chatId = -4
        answerPrompted = true
        view.updateMessage(createClearContextBean())
    }

    /**
     * Callback for reloadCommonInfo. onSuccess gets data already checked to be non-null, and
     * onError fires only while a view is attached.
     */
    interface CommonListener {
        fun onSuccess(data: ChatCommonBean?)
        fun onError()
    }
}
