/*
 * Shows a privacy consent screen and decides what happens on agree or decline. onCreate composes
 * WelcomePage inside the app theme and a full-size Surface, and WelcomePage places PrivacyDialog
 * above a bottom logo row. Agreeing records consent through WelcomeViewModel and
 * PrivacyAgreementHelper, then loads market data with MarketPresenter and navigates to login only
 * from its callback. Declining finishes the activity. Each lifecycle override brackets its super
 * call with ActivityInfo calls keyed by this class name.
 */
package com.cyvonex.vipenglish.welcome

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.rennoria.sdk.agent.engine.external.ActivityInfo
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.vipenglish.R
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.home.presenter.MarketPresenter
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AdvertisingTracker
import unnamed.LoginNavigator
import unnamed.PrivacyAgreementHelper
import unnamed.UrlOpener

@AndroidEntryPoint
@Route(path = "/app/privacy")
@Instrumented
class PrivacyActivity : Hilt_PrivacyActivity() {

    /**
     * 3、开始页面-欢迎页
     */
    @Composable
    fun WelcomePage(
        model: WelcomeViewModel = viewModel()
    ) {
        // The context is read here during composition because the click lambdas run later, outside
        // composable scope, where LocalContext.current cannot be read.
        val context = LocalContext.current

        // The trailing empty lambda fills PrivacyDialog's fourth parameter with a no-op.
        PrivacyDialog(
            onUrlClick = {
                UrlOpener.open(context, it)
            },
            onAgree = {
                model.agreePrivacy()
                PrivacyAgreementHelper.onAgreed(this@PrivacyActivity)
                val marketPresenter = MarketPresenter()
                marketPresenter.loadMarket(object : MarketPresenter.MarketResult {
                    // Navigation waits for loadMarket to call over(), so login opens only after
                    // the market load reports back. If over() is never called, the user stays on
                    // this screen.
                    override fun over() {
                        LoginNavigator.navigate(this@PrivacyActivity)
                    }
                })
            },
            onDisAgree = {
                finish()
            },
            {},
        )


        // 底部logo
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The Row fills the whole screen with bottom alignment, so the logo sits 55 dp above
            // the bottom edge. FillBounds stretches the image to exactly 180 by 72 dp, ignoring
            // its aspect ratio.
            Image(
                painter = painterResource(id = R.mipmap.welcome_logo_bottom_bg),
                contentDescription = "Contact profile picture",
                modifier = Modifier
                    .padding(bottom = 55.dp)
                    .size(180.dp, 72.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }


    /**
     * Wraps WelcomePage in the app theme, letting WelcomePage obtain its own view model through
     * the default argument.
     */
    @Composable
    fun WelcomePagePreview() {
        VIPEnglishTheme {
            WelcomePage()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base setup, window flags, tracker init and
        // setContent all fall between the start and end calls.
        ActivityInfo.startTraceActivity(PrivacyActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        AdvertisingTracker.init()

        setContent {
            VIPEnglishTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background
                ) {
                    // The default viewModel() argument scopes WelcomeViewModel to this activity,
                    // so it survives recomposition and configuration changes.
                    WelcomePage()
                }
            }
        }
        ActivityInfo.endTraceActivity(PrivacyActivity::class.java.name)
    }

    /**
     * The decline path also ends here, because onDisAgree calls finish().
     */
    override fun finish() {
        super.finish()
        ActivityInfo.finishActivity(PrivacyActivity::class.java.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(PrivacyActivity::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(PrivacyActivity::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(PrivacyActivity::class.java.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(PrivacyActivity::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(PrivacyActivity::class.java.name)
        super.onResume()
        ActivityInfo.endResumeTrace(PrivacyActivity::class.java.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(PrivacyActivity::class.java.name)
        super.onStart()
        ActivityInfo.endStartTrace(PrivacyActivity::class.java.name)
    }

    override fun onStop() {
        // Unlike the other overrides, the stop report comes only after super and passes no class
        // name.
        super.onStop()
        ActivityInfo.stopActivity()
    }
}
