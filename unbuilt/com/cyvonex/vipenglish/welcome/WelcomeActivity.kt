package com.cyvonex.vipenglish.welcome

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.vipenglish.commonui.compose.ui.theme.VIPEnglishTheme
import dagger.hilt.android.AndroidEntryPoint
import unnamed.UshaHelper

@AndroidEntryPoint
@Route(path = "/app/guide")
class WelcomeActivity : BaseActivity() {

    private var resumed = false
    private var fromActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        /*内容绘制到系统栏区域*/
        WindowCompat.setDecorFitsSystemWindows(window, false)
        UshaHelper.onPageCreate()
        // Missing extra means false; the value is passed to WelcomePage as backOfTrial.
        fromActivity = intent.getBooleanExtra("isActivity", false)

        setContent {
            VIPEnglishTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // The composition's context is captured here so the click callbacks can pass
                    // it to goToHome.
                    val context = LocalContext.current
                    WelcomePage(
                        joinOrLearnClicked = { goToHome(context) },
                        registerClicked = { finish() },
                        createClassClicked = { goToHome(context) },
                        backOfTrial = fromActivity
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // resumed is true only between onResume and onPause, so it reflects whether the page is in
        // the foreground.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }
}
