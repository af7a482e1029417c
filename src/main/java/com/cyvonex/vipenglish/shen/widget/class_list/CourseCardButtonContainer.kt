/*
 * Shows a course card's action buttons in two rows of at most three, with a more toggle that
 * reveals the second row. Construction inflates the layout and wires the toggle. bindData then
 * clears both rows and fills the top row before the bottom one, skipping any buttons past six.
 * Each button is built by addButtonInfo from its CourseCardButtonInfo and forwards taps to the
 * listener given to setOnButtonClickListener. isExpand is not reset by bindData, so the expanded
 * state carries over when data is rebound.
 */
package com.cyvonex.vipenglish.shen.widget.class_list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.cyvonex.vipenglish.shen.R

import com.melderio.cyvonex.engine.utils.DensityUtils

@SuppressLint("NonConstantResourceId")
class CourseCardButtonContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    /** 按钮实体 */
    data class CourseCardButtonInfo(var text:String) {
        /**
         * Colors are ARGB ints applied as they are, so the default 0 gives fully transparent text
         * and stroke unless set.
         */
        var textColor:Int = 0
        var strokeColor:Int = 0
        var tipsVisible:Boolean = false
        var tag:String? = null
        var extra:Any? = null
    }

    /**
     * 按钮数据，在bindData中设置
     */
    private lateinit var mButtonList:List<CourseCardButtonInfo>
    /**
     * 按钮宽高，间距
     */
    private val mButtonWidth = DensityUtils.dp2px(context, 78.0f)
    private val mButtonHeight = DensityUtils.dp2px(context, 28.0f)
    private val mButtonMargin = DensityUtils.dp2px(context, 4.0f)

    /**
     * 控件
     */
    private lateinit var mMoreButton :AppCompatTextView
    private lateinit var mMoreButtonClick:View
    private lateinit var mButtonLayoutTop :LinearLayoutCompat
    private lateinit var mButtonLayoutBottom: LinearLayoutCompat

    /* 更多按钮是否展开 */
    private var isExpand:Boolean = false

    init {
        initView()
    }

    private fun initView() {
        // attachToRoot true makes this LinearLayout the parent, so the findViewById calls inside
        // run search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.shen_course_card_button_container,this,true).run {
            mMoreButton = findViewById(R.id.course_button_more_textView)
            mMoreButtonClick = findViewById(R.id.course_button_more_textView_click_area)
            mButtonLayoutTop = findViewById(R.id.course_card_button_layout_top)
            mButtonLayoutBottom = findViewById(R.id.course_card_button_layout_bottom)

            // Starts collapsed, with the bottom row hidden and the up arrow shown, which matches
            // isExpand's initial false.
            mMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shen_course_button_more_up, 0)
            mButtonLayoutBottom.visibility = View.GONE

            // Each tap flips isExpand and switches both the bottom row's visibility and the arrow
            // drawable to match the new state.
            mMoreButtonClick.setOnClickListener {
                val drawId:Int
                if (isExpand){
                    mButtonLayoutBottom.visibility = View.GONE
                    drawId = R.drawable.shen_course_button_more_up
                    isExpand = !isExpand
                }else{
                    mButtonLayoutBottom.visibility = View.VISIBLE
                    drawId = R.drawable.shen_course_button_more_down
                    isExpand = !isExpand
                }
                mMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawId, 0)
            }
        }
    }

    /**
     * 设置数据
     */
    fun bindData(buttonList:List<CourseCardButtonInfo>){
        mButtonList = buttonList
        /* 清理 */
        if (mButtonLayoutTop.childCount > 0){mButtonLayoutTop.removeAllViews()}
        if (mButtonLayoutBottom.childCount > 0){mButtonLayoutBottom.removeAllViews()}

        // An empty list returns before the more toggle's visibility is set, so the toggle keeps
        // the visibility it had before.
        if (mButtonList.isEmpty()){ return }

        // A single LayoutParams object, 78 by 28 dp with a 4 dp margin on each side, is passed for
        // every button.
        val layoutParams = LinearLayoutCompat.LayoutParams(mButtonWidth,mButtonHeight).apply {
            leftMargin = mButtonMargin
            rightMargin = mButtonMargin
        }

        for (info:CourseCardButtonInfo in mButtonList){
            // Rows fill by count: with 8 items, items 1 to 3 go to the top row, 4 to 6 go to the
            // bottom row, and 7 and 8 are not shown.
            if (mButtonLayoutTop.childCount < 3){
                addButtonInfo(mButtonLayoutTop,info,layoutParams)
            }else if (mButtonLayoutBottom.childCount < 3){
                addButtonInfo(mButtonLayoutBottom,info,layoutParams)
            }
        }

        // The toggle shows only when the list has more than three items, which is when the bottom
        // row received at least one button.
        if (mButtonLayoutBottom.childCount > 0){
            mMoreButton.visibility = View.VISIBLE
            mMoreButtonClick.visibility = View.VISIBLE
        }else{
            mMoreButton.visibility = View.GONE
            mMoreButtonClick.visibility = View.GONE
        }
    }

    @SuppressLint("ResourceType")
    private fun addButtonInfo(parent:LinearLayoutCompat,info: CourseCardButtonInfo,layoutParams:LinearLayoutCompat.LayoutParams){
        // attachToRoot false returns the inflated view unattached, so it can be added below with
        // the shared params.
        LayoutInflater.from(context).inflate(R.layout.shen_course_btn,parent,false).apply {
            val button:TextView = findViewById(R.id.shen_course_card_btn_tv)
            button.run {
                text = info.text
                setTextColor(info.textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f)
                setSingleLine()
                gravity = Gravity.CENTER
                includeFontPadding = false
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = DensityUtils.dp2px(context,16.0f).toFloat()
                    // The stroke width is 1 pixel, not dp, so it stays one pixel wide at every
                    // density.
                    setStroke(1,info.strokeColor)
                }
                background = drawable
            }
            val tips:ImageView = findViewById(R.id.shen_course_card_btn_tips)
            tips.visibility = if (info.tipsVisible) VISIBLE else GONE
            // The listener receives the tapped TextView and this same info object, so its tag and
            // extra are available to the handler.
            button.setOnClickListener {
                mOnButtonClickListener.onButtonClick(it,info)
            }
            // Inserting at index 0 reverses the list order within a row: adding A, B, C leaves the
            // children in the order C, B, A.
            parent.addView(this,0,layoutParams)
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(view: View,info:CourseCardButtonInfo)
    }

    /**
     * Because this is lateinit, tapping a button before setOnButtonClickListener has been called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnButtonClickListener: OnButtonClickListener
    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.mOnButtonClickListener = listener
    }


}
