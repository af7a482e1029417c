/*
 * Shows one course card, inflated from the top-card or the row-card layout. bindData fills it from
 * a ShenCourseTypeModel: a Glide background image, two optional badges, a title, card and button
 * colours, and an action button. For a user with a token, the button opens a browser route with
 * the model's action; otherwise it opens a login route. Either way, the click is then tracked.
 */
package com.cyvonex.vipenglish.shen.widget.class_introduce

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.ShenCourseTypeModel
import unnamed.PageRouter
import unnamed.StringUtils
import unnamed.TrackUtils
import unnamed.UrlRouter
import com.bumptech.glide.Glide

class CourseTypeView : LinearLayoutCompat {

    /**
     * The horizontal space between the two cards of a row. It is applied as the right margin of
     * the left card.
     */
    private val cardGap: Int = DensityUtils.dp2px(context, 13f)
    /**
     * Top cards skip the weighted 108dp sizing and the margin logic.
     */
    private var mIsTop: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only this constructor inflates the layout and assigns the lateinit views. bindData therefore
     * needs an instance built here.
     */
    constructor(context: Context, isTop: Boolean) : this(context, null) {
        mIsTop = isTop
        initView(context, isTop)
    }


    private lateinit var mRootView: View
    private lateinit var mCourseBgImageView: AppCompatImageView
    private lateinit var mCourseTypeView: AppCompatTextView
    private lateinit var mCourseTrialIcon: AppCompatTextView
    private lateinit var mCourseTitleView: AppCompatTextView
    private lateinit var mCourseActionView: AppCompatTextView

    /**
     * The cast holds because initView assigned LinearLayoutCompat LayoutParams to non-top cards.
     * For example, index 0 gets a 13dp right margin and index 1 gets 0.
     */
    fun bindData(data: ShenCourseTypeModel, index: Int) {
        if (!mIsTop) {
            (layoutParams as LayoutParams).rightMargin = if (index % 2 == 0) cardGap else 0
        }
        Glide.with(context).load(data.iconUrl).centerCrop().into(mCourseBgImageView)
        // GONE, unlike INVISIBLE, removes the empty badge from the layout entirely.
        if (StringUtils.isNotEmpty(data.iconText)) {
            mCourseTypeView.visibility = VISIBLE
            mCourseTypeView.text = data.iconText
        } else {
            mCourseTypeView.visibility = GONE
        }
        if (StringUtils.isNotEmpty(data.labelName)) {
            mCourseTrialIcon.visibility = VISIBLE
            mCourseTrialIcon.text = data.labelName
        } else {
            mCourseTrialIcon.visibility = GONE
        }
        val cardName = data.cardName

        mCourseTitleView.text = cardName

        // A null bgColor keeps the drawable's own colour. A string that Color.parseColor cannot
        // read throws IllegalArgumentException, and the same applies to actionColor below.
        val cardBackground = ResourcesCompat.getDrawable(context.resources, R.drawable.shen_course_top_item_bg, null) as GradientDrawable
        data.bgColor?.let { cardBackground.setColor(Color.parseColor(it)) }
        mRootView.background = cardBackground

        val actionBackground = ResourcesCompat.getDrawable(context.resources, R.drawable.shen_course_button_bg_drawable, null) as GradientDrawable
        data.actionColor?.let { actionBackground.setColor(Color.parseColor(it)) }

        mCourseActionView.setBackgroundDrawable(actionBackground)
        // A null actionName leaves whatever text the inflated layout already has.
        data.actionName?.let { mCourseActionView.text = it }

        // The listener captures this call's data. Rebinding replaces it, so clicks always use the
        // latest model.
        mCourseActionView.setOnClickListener {
            // Logged-in users open the course page, others are sent to login first
            if (StringUtils.isNotEmpty(AccountAccessor.getInstance().getToken())) {
                UrlRouter.getInstance().build("/app/browser")
                    .withString("url", data.action)
                    .navigation()
            } else {
                PageRouter.getInstance().build("/app/oneLogin")
                    .withBoolean("jump_next", true)
                    .navigation(context)
            }
            // Tracking runs after either navigation, using the card name captured at bind time.
            TrackUtils.trackClick(cardName, AccountAccessor.getInstance().isPaidSync())
        }
    }

    /**
     * Also reassigns mIsTop, so calling it directly can switch the sizing behaviour.
     */
    fun initView(context: Context, isTop: Boolean) {
        this.mIsTop = isTop
        val inflater = LayoutInflater.from(context)
        val resId =
            if (isTop) R.layout.shen_course_card_top_item else R.layout.shen_course_card_item
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the card's own children.
        val view = inflater.inflate(resId, this, true)
        mCourseBgImageView = view.findViewById(R.id.shen_course_card_img_bg)
        mRootView = view.findViewById(R.id.shen_course_item_rootView)
        mCourseTypeView = view.findViewById(R.id.shen_course_card_type)
        mCourseTrialIcon = view.findViewById(R.id.shen_course_card_trial_icon)
        mCourseTitleView = view.findViewById(R.id.shen_course_card_title)
        mCourseActionView = view.findViewById(R.id.shen_course_card_action)
        // Width 0 with weight 1 makes two row cards split a row's width equally.
        if (!this.mIsTop) {
            val height = DensityUtils.dp2px(context, 108f)
            val params = LayoutParams(0, height)
            params.weight = 1f
            layoutParams = params
        }
    }

}
