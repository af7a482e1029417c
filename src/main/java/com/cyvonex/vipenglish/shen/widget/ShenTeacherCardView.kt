/*
 * Displays a single teacher card with avatar, name and teaching experience, and sets its
 * horizontal margins from its place in a list. The constructor inflates the layout into the card
 * itself and caches the three child views. bindData then sets the margins, loads the avatar and
 * makes an avatar click open the given url through the browser route.
 */
package com.cyvonex.vipenglish.shen.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.TeacherModel
import com.bumptech.glide.Glide
import unnamed.ImageTransform
import unnamed.RoundedCornersTransform
import unnamed.ShenTrackHelper
import unnamed.UrlRouter

@Instrumented
class ShenTeacherCardView : RelativeLayout {
    private val mTeacherAvatar: ImageView
    private val mTeacherName: AppCompatTextView
    private val mTeachAge: AppCompatTextView
    private var childView : View

    constructor(context: Context) : super(context) {
        childView = LayoutInflater.from(context).inflate(R.layout.shen_teacher_item_layout, this, true)
        mTeacherAvatar = childView.findViewById(R.id.teacher_avatar_imageView)
        mTeacherName = childView.findViewById(R.id.teacher_name_textView)
        mTeachAge = childView.findViewById(R.id.teach_age_textView)

    }

    /**
     * Position 0 gets a 20dp left margin, last gets 12dp left and 20dp right, and all others get
     * 12dp left. With a single item, 0 equals last, but the 0 branch matches first, so no right
     * margin is set. layoutParams must already be MarginLayoutParams, normally supplied by the
     * parent, or the cast fails.
     */
    fun bindData(data: TeacherModel, url : String?, position: Int, last : Int) {
        when(position) {
            0 -> {
                (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DensityUtils.dp2px(context , 20f)
            }
            last -> {
                (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DensityUtils.dp2px(context , 12f)
                (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DensityUtils.dp2px(context , 20f)
            }
            else -> {
                (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DensityUtils.dp2px(context , 12f)
            }
        }



        // The avatar is cropped with 40dp rounded corners, and the placeholder shows until the
        // image loads.
        Glide.with(context).load(data.avatar)
                .placeholder(R.drawable.shen_schedule_bg_avatar)
                .transform(ImageTransform(), RoundedCornersTransform(DensityUtils.dp2px(context, 40F))).into(mTeacherAvatar)
        mTeacherName.text = data.name
        mTeachAge.text = String.format(
            context.resources.getString(
                R.string.shen_teach_age_str,
                data.teachingExp
            )
        )
        mTeacherAvatar.setOnClickListener {
            // With a null url the avatar stays clickable but does nothing, and no tracking call is
            // made.
            if (null != url) {
                UrlRouter.getInstance().build("/app/browser").withString("url", url).navigation()
                ShenTrackHelper.track()
            }
        }
    }

}
