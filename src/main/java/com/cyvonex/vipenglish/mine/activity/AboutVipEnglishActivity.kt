/*
 * A static About screen: it shows the app version name, goes back on the back icon, and opens the
 * in-app browser route on an about page whose address comes from configuration.
 */
package com.cyvonex.vipenglish.mine.activity

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.cyvonex.vipenglish.mine.R
import unnamed.AppContextHolder
import unnamed.AppUtils
import unnamed.UrlRouter

@Route(path = "/mine/setting/about")
class AboutVipEnglishActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.mine_about_vip_english_activity
    }

    override fun registerEventBus() {
        super.registerEventBus()
        window.statusBarColor = Color.WHITE
    }

    override fun initView() {
        findViewById<View>(R.id.about_back_imageView).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.about_version_textView).text = AppUtils.getAppVersionName()

        findViewById<View>(R.id.about_us_container).setOnClickListener {
            // The URL is the "privacy" config value with "parents/setting/about" appended
            // directly, with no separator added, so the config value decides the base path.
            UrlRouter.getInstance()
                .build("/app/browser")
                .withString("url", "${AppContextHolder.getUrlConfigValue("privacy")}parents/setting/about")
                .navigation()
        }
    }

    override fun initData() {

    }
}
