/*
 * A bottom strip for login screens that inflates its own layout and, on a tap of its icon area,
 * sends the hosting Activity to the login page; callers that set ONE_LOGIN through setFromTag also
 * get OneLoginHelper closed afterwards.
 */
package com.cyvonex.vipenglish.login.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvonex.vipenglish.login.R
import unnamed.OneLoginHelper
import unnamed.navigateToLogin

class OtherLoginBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    lateinit var view: View
    lateinit var iconContainer: View
    /**
     * Starts at -1, so the close step is skipped unless setFromTag has been called with ONE_LOGIN.
     */
    private var fromTag: Int = -1

    init {
        initView()
    }

    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.login_bottom_view, this, true)
        iconContainer = view.findViewById<View>(R.id.ll_icon)
        // The cast fails for a context that is not itself an Activity, and then a tap does
        // nothing.
        iconContainer.setOnClickListener {
            (context as? Activity)?.let { activity ->
                activity.navigateToLogin()
                if (fromTag == ONE_LOGIN) {
                    OneLoginHelper.close()
                }
            }
        }
    }

    fun setFromTag(tag: Int) {
        fromTag = tag
    }

    companion object {
        const val ONE_LOGIN: Int = 1
    }
}
