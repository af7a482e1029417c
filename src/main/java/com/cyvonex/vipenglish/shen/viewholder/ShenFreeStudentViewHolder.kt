/*
 * Binds the teacher-recommendation block of a home list item: an optional video player on top and
 * up to eight teacher cards with an optional "more" link below. updateData reads
 * data.freeStudentVO; a null or empty videoUrl hides the video area, otherwise the player is set
 * up only when its current URL differs and is paused when the same URL is bound again. The teacher
 * list then decides whether the section shows, and the card row is cleared and rebuilt on every
 * bind. As a LifecycleEventObserver the holder pauses the player on ON_PAUSE and releases it on
 * ON_DESTROY.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.h5media.ui.CornerRelativeLayout
import com.cyvonex.vipenglish.media.constant.ScaleType
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.fragment.ShenFragment
import com.cyvonex.vipenglish.shen.interfaces.OnFragmentHiddenListener
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.widget.ShenTeacherCardView
import com.cyvonex.vipenglish.shen.widget.player.ShenItemPlayer

import kotlin.math.min

import com.bumptech.glide.Glide
import unnamed.ShenClickReporter
import unnamed.StringUtils
import unnamed.UrlRouter

/**
 * Des: 名师推荐
 */
class ShenFreeStudentViewHolder(view: View, private val shenFragment: ShenFragment) : BaseViewHolder<ShenHomeData.TeacherData>(view), LifecycleEventObserver {

    /**
     * Whole recommend section below the video; hidden whenever the teacher list is null or empty.
     */
    private val recommendRootView: View = view.findViewById(R.id.shen_recommend_rootView)
    private val moreRecommendText: AppCompatTextView = view.findViewById(R.id.shen_more_recommend)
    private val moreRecommendIcon: View = view.findViewById(R.id.shen_more_recommend_icon)
    private val teacherContainer: LinearLayoutCompat = view.findViewById(R.id.shen_teacher_container)

    //设置视频播放相关的
    private val teacherVideoRootView = view.findViewById<View>(R.id.shen_teacher_video_rootView)
    /**
     * Wrapper around the player whose corner radius is set to 16dp each time a new URL is set up.
     */
    private val cornerVideoLayout = view.findViewById<CornerRelativeLayout>(R.id.shen_corner_video_layout)
    private val teacherVideoPlayer: ShenItemPlayer = view.findViewById(R.id.shen_teacher_video_player)

    override fun updateData(data: ShenHomeData.TeacherData, position: Int) {
        super.updateData(data, position)
        //名师推荐信息
        val teacherInfo = data.freeStudentVO
        val teacherList = teacherInfo?.teacherVoList
        //权益播放视频地址
        val videoUrl = teacherInfo?.videoUrl
        // A null teacherInfo also lands here, because videoUrl is then null.
        if (videoUrl.isNullOrEmpty()) {
            teacherVideoRootView.visibility = View.GONE
            teacherInfo?.videoUrl
        } else {
            teacherVideoRootView.visibility = View.VISIBLE
            teacherVideoPlayer.apply {
                setEnlargeImageRes(R.drawable.shen_video_full_screen_icon)
                setShrinkImageRes(R.drawable.shen_video_quit_full_screen_icon)
                // Same URL means the player already holds this video, so a rebind only pauses it
                // instead of repeating the thumbnail and URL setup.
                if (videoUrl != getUrl()) {
                    val mContext = this@ShenFreeStudentViewHolder.mContext
                    cornerVideoLayout.setRadius(DensityUtils.dp2px(mContext, 16.0f))
                    var thumbImgView: ImageView?
                    if (StringUtils.isNotEmpty(teacherInfo?.coverImage)) {
                        thumbImgView = AppCompatImageView(mContext)
                        thumbImgView.scaleType = ImageView.ScaleType.CENTER_CROP
                        val thumbParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        thumbImgView.layoutParams = thumbParams
                        setThumbImageView(thumbImgView)
                        Glide.with(thumbImgView).load(teacherInfo?.coverImage).into(thumbImgView)
                    }
                    // The thumbnail layer stays visible until the player reports it is prepared.
                    if (!isPrepared()) {
                        thumbImageViewLayout.visibility = View.VISIBLE
                    }
                    setUpWithFull(videoUrl)
                    setType(ScaleType.TYPE_DEFAULT)
                    // Registered each time a new URL is set up; it pauses this player whenever the
                    // fragment reports a hidden change, with either value of hidden.
                    shenFragment.addHiddenListener(object :
                        OnFragmentHiddenListener {
                        override fun onShenFragmentHidden(hidden: Boolean) {
                            teacherVideoPlayer.onVideoPause()
                        }
                    })
                } else {
                    onVideoPause()
                }
            }
        }
        // The video part is handled before this check, so the video can still show while the
        // recommend section is hidden.
        if (teacherList.isNullOrEmpty()) {
            recommendRootView.visibility = View.GONE
            return
        }
        recommendRootView.visibility = View.VISIBLE
        //超链接
        val jumpLink = teacherInfo?.teacherRightJumpLink
        if (StringUtils.isEmpty(jumpLink)) {
            moreRecommendText.visibility = View.GONE
            moreRecommendIcon.visibility = View.GONE
        } else {
            moreRecommendText.visibility = View.VISIBLE
            moreRecommendIcon.visibility = View.VISIBLE
            moreRecommendText.text = teacherInfo?.teacherRightText
            // One handler is shared by the text and the icon; it reads teacherRightJumpLink when
            // clicked, opens the "/app/browser" route with it as "url", then reports the click.
            val clickHandler = View.OnClickListener {
                UrlRouter.getInstance().build("/app/browser").withString("url", teacherInfo?.teacherRightJumpLink).navigation()
                ShenClickReporter.reportMoreTeacherClick()
            }
            moreRecommendText.setOnClickListener(clickHandler)
            moreRecommendIcon.setOnClickListener(clickHandler)
        }
        // Clearing first keeps cards from piling up when the same holder is rebound.
        teacherContainer.removeAllViews()
        // at most eight teacher cards are shown
        val lastShownIndex = min(teacherList.size - 1, 7)
        for (index in 0..lastShownIndex) {
            val teacherView = ShenTeacherCardView(mContext)
            teacherContainer.addView(teacherView)
            // The last argument is the full list's lastIndex, not lastShownIndex; with 12 teachers
            // it is 11 while the final card shown has index 7.
            teacherView.bindData(teacherList[index], jumpLink, index, teacherList.lastIndex)
        }
    }

    /**
     * Only takes effect once this holder is added as an observer to some lifecycle.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> teacherVideoPlayer.onVideoPause()
            Lifecycle.Event.ON_DESTROY -> teacherVideoPlayer.releaseVideos()
            else -> {
                // Do Nothing
            }
        }
    }

}
