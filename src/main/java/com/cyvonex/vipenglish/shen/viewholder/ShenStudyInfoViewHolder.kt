/*
 * Shows study tips as a vertically flipping list. updateData turns each AI message into a tip view
 * and hands the views to the flipper. A tip gets a click route and an arrow when its jumpUrl is
 * non-empty. The bound list is kept in lastMessages so a single unchanged message skips the
 * rebuild. A null or empty message list is replaced by one fixed default tip. Auto start is
 * switched off on bind, so flipping starts on ON_RESUME and stops on ON_PAUSE through
 * onStateChanged.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.ShenAIMessageModel
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.widget.VerticalViewFlipper

import java.util.ArrayList

import unnamed.ShenClickReporter
import unnamed.StringUtils
import unnamed.UrlRouter

@Instrumented
class ShenStudyInfoViewHolder(view: View) : BaseViewHolder<ShenHomeData.StudyData>(view), LifecycleEventObserver {
    /**
     * Previously bound list; compared only when both old and new lists hold exactly one message.
     */
    private var lastMessages: ArrayList<ShenAIMessageModel>? = null
    private val tipsFlipper: VerticalViewFlipper = view.findViewById(R.id.shen_tips_container)

    override fun updateData(data: ShenHomeData.StudyData, position: Int) {
        tipsFlipper.setAutoStart(false)
        // When aiMessage is a non-null empty list, the default tip below is added to that same
        // list object.
        val messageList = data.aiMessage ?: arrayListOf()
        if (messageList.isEmpty()) {
            // The default has a non-empty route, so it shows the arrow and is clickable like a
            // normal tip.
            messageList.add(
                    ShenAIMessageModel(-1, "去“亲子英语”体验大咖英语“主题学习”吧", "/app/lightcoffee", -1)
            )
        }

        //如果前后数据只有一条，又都是同一个数据的话，就不更新
        if (lastMessages?.size == 1 && messageList.size == 1 && messageList[0].content == lastMessages!![0].content) {
            // For example, a previous [A] and a new [A] with equal content keep the current views
            // and only stop flipping; any list of two or more is always rebuilt.
            tipsFlipper.stopFlipping()
            return
        }

        val views = ArrayList<View>()
        for (messageItem in messageList) {
            val inflater = LayoutInflater.from(mContext)
            val view = if (inflater !is LayoutInflater) inflater.inflate(R.layout.shen_tips_textview, null)
            else      XMLParseInstrumentation.inflate(inflater, R.layout.shen_tips_textview, null)
            val tipsTextView = view.findViewById<AppCompatTextView>(R.id.shen_tips_textView)
            val arrowImgView = view.findViewById<AppCompatImageView>(R.id.shen_tips_arrow_imageView)
            tipsTextView.apply {
                // The message model rides along on the text view's tag.
                tag = messageItem
                text = messageItem.content
            }
            val jumpUrl = messageItem.jumpUrl
            if (StringUtils.isNotEmpty(jumpUrl)) {
                // The whole tip row is clickable, not just the text; it opens jumpUrl through
                // UrlRouter and reports the tip's content.
                view.setOnClickListener{
                    UrlRouter.open(jumpUrl,mContext)
                    ShenClickReporter.reportTipClick(messageItem.content)
                }
                arrowImgView.visibility = View.VISIBLE
            } else {
             // INVISIBLE rather than GONE keeps the arrow's space, so text width stays the same
             // whether a tip links or not.
             arrowImgView.visibility = View.INVISIBLE
            }
            views.add(view)
        }
        tipsFlipper.setViews(views)
        // Stored only after a rebuild, so the early return above leaves the earlier list as the
        // comparison base.
        lastMessages = messageList
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> tipsFlipper.checkAndStartFlipping()
            Lifecycle.Event.ON_PAUSE -> tipsFlipper.stopFlipping()
            else -> {
                // Do Nothing
            }
        }
    }



}
