/*
 * Frame layout that holds a screen's content view and, on demand, a centred placeholder for no
 * content, no network or a load failure. setContentView adds the content so it fills the frame.
 * showEmptyUi lazily inflates the placeholder on top of the content and picks its message by enum,
 * and dismissEmptyUi hides it again. Both add paths write the same layoutParams field.
 */
package com.cyvonex.study.baseelement

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.study.baseelement.view.EmptyView

@Instrumented
class BaseOuterLayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    interface OnClickEvent {
        fun onClickAnswer(symbol: BaseSubstituteEnum)
    }

    var mContext: Context? = null

    var base_content_view: FrameLayout? = null

    var layoutParams: FrameLayout.LayoutParams? = null

    var viewContent: View? = null
    var inflater: LayoutInflater? = null
    var viewEmpty: EmptyView? = null


    init {
        // This inflater is used for both the content layout and the placeholder layout.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * 隐藏占位图
     */
    fun dismissEmptyUi() {
        // While viewEmpty is still null, the safe call below does nothing, so hiding before any
        // show is a no-op.
        if (viewEmpty == null || viewEmpty?.visibility != View.GONE) {
            viewEmpty?.visibility = View.GONE
        }
    }

    /**
     * 设置成功的容器
     */
    fun setContentView(context: Context, layoutId: Int) {
        // Inflated with a null parent, so the layout root's own params are replaced by the
        // MATCH_PARENT params built here.
        this.viewContent = inflater?.inflate(layoutId, null)
        layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams?.gravity = Gravity.CENTER

        this@BaseOuterLayer.addView(viewContent, layoutParams)
        mContext = context

    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, content: String?, onClickListener: OnClickListener?) {
        // After setContentView, layoutParams is already set, so the placeholder is inflated on the
        // first call, while viewEmpty is null; later calls reuse it.
        if (viewEmpty == null || layoutParams == null) {
            this.viewEmpty = inflater?.inflate(R.layout.base_substitute, this@BaseOuterLayer, false) as EmptyView?
            layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams?.gravity = Gravity.CENTER

            this@BaseOuterLayer.addView(viewEmpty, layoutParams)
        }
        // The placeholder is looked up by id among this layer's descendants, and the enum chooses
        // which EmptyView method receives the text and listener.
        findViewById<EmptyView>(R.id.base_empty_view).also {
            it.visibility = View.VISIBLE
            when (symbol) {
                BaseSubstituteEnum.noContent -> {
                    findViewById<EmptyView>(R.id.base_empty_view)?.showDataNull(content, onClickListener)

                }
                BaseSubstituteEnum.noNet -> {
                    findViewById<EmptyView>(R.id.base_empty_view)?.showNetError(content, onClickListener)
                }
                BaseSubstituteEnum.loadingFail -> {
                    findViewById<EmptyView>(R.id.base_empty_view)?.showDataError(content, onClickListener)

                }
            }
        }
        viewEmpty?.visibility = View.VISIBLE
    }
}
