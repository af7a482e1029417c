/*
 * Hosts the question flow in a Compose window. After reading the route extras, the activity lets
 * the content draw under the system bars and passes the values to UserQuestionNavHost inside the
 * app theme.
 */
package com.cyvonex.vipenglish.user.ui

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme

import dagger.hilt.android.AndroidEntryPoint

import kotlin.jvm.JvmField

import unnamed.PageRouter

@Route(path = "/user/informationinput")
@AndroidEntryPoint
class UserQuestionActivity : Hilt_UserQuestionActivity() {
    
    @Autowired
    @JvmField
    var isActivity: Boolean = false
    
    /**
     * Only 1 and 2 limit the flow to one screen. The default 0, or any other value, starts at the
     * answer step and keeps both steps.
     */
    @Autowired(name = "stepIndex", desc = "1:第一步,2:第二步")
    @JvmField
    var stepIndex: Int = 0
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setContent, or the composable would see the field defaults
        // instead of the routed values.
        PageRouter.getInstance().inject(this)

        // 内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            VIPEnglishTheme {
                UserQuestionNavHost(
                    onFinish = { finish() },
                    isActivity = isActivity,
                    stepIndex = stepIndex
                )
            }
        }
    }
}
