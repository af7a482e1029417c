/*
 * Activity reached through ARouter path /app/video, which gives its media_video_activity layout id
 * to BaseActivity through getLayoutId.
 */
package com.cyvonex.vipenglish.media.player

import cn.com.cyvonex.media.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity

@Route(path = "/app/video")
class VideoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.media_video_activity
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
