/*
 * A feedback form whose submit button stays disabled until the text is at least three characters
 * long. Submitting sends the text as a tracking event, clears the field and shows a confirmation
 * toast half a second later. The nested watcher drives the enabled state, and clearing the field
 * disables the button again through it.
 */
package com.cyvonex.vipenglish.mine.activity

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.cyvonex.vipenglish.mine.R
import org.json.JSONException
import org.json.JSONObject
import unnamed.EventTracker

@Route(path = "/mine/setting/feedback")
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.mine_feedback_activity
    }

    override fun registerEventBus() {
        super.registerEventBus()
        window.statusBarColor = Color.WHITE
    }

    override fun initView() {
        val commit = findViewById<View>(R.id.tv_feedback_commit)
        val feedBackContent = findViewById<EditText>(R.id.tv_feedback_content)
        // Starts disabled because the watcher only reacts to later edits, not to the initial empty
        // text.
        commit.isEnabled = false

        feedBackContent.addTextChangedListener(ButtonEnableWatcher(commit))

        commit.setOnClickListener {
            val content = feedBackContent.text.toString()
            val jsonObject = JSONObject()
            try {
                jsonObject.put("event_id_", "mine_feedback_msg")
                jsonObject.put("content", content)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            EventTracker.track(jsonObject)

            // Clearing fires afterTextChanged with length 0, which disables the button until new
            // text is typed.
            feedBackContent.setText("")

            Handler(Looper.getMainLooper()).postDelayed({
                Toast.makeText(this@FeedbackActivity, "反馈成功", Toast.LENGTH_SHORT).show()
            }, 500)
        }

    }

    override fun initData() {

    }

    class ButtonEnableWatcher(private val mView: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Example: "ab" has length 2 and disables the button, "abc" has 3 and enables it; null
            // text also disables it.
            mView.isEnabled = s != null && s.length >= 3
        }
    }
}
