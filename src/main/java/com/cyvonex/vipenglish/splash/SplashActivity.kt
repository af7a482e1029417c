/*
 * Launch screen that keeps the system splash visible while SplashViewModel decides where to go,
 * then routes there. A GuideEvent goes straight to the guide. Any other event first runs the
 * privacy agreement check and opens the advertising manager page, then waits for the market to
 * load before opening home, market or login.
 */
package com.cyvonex.vipenglish.splash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.vipenglish.home.presenter.MarketPresenter
import dagger.hilt.android.AndroidEntryPoint
import unnamed.PageRouter
import unnamed.PrivacyAgreementHelper
import unnamed.navigateToGuide
import unnamed.navigateToHome
import unnamed.navigateToLogin
import unnamed.navigateToMarket

/**
 * 程序启动页
 */
@Route(path = "/app/splash")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // When this activity is not the root of its task, it closes at once and skips the splash
        // flow.
        if (!isTaskRoot) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // The splash screen must be installed before super.onCreate for the AndroidX splash
        // library to take over the window.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 始终保持SplashScreen显示
        splashScreen.setKeepOnScreenCondition(KeepOnScreenAlways)
        val marketPresenter = MarketPresenter()
        // 收到事件通知，就进入下一个界面
        viewModel.events.observe(this) { splashEvent ->
            if (splashEvent is SplashEvent.GuideEvent) {
                navigateToGuide(this)
            } else {
                PrivacyAgreementHelper.checkAgreement(this)
                // 打开广告管理页面
                navigateToAdvertising()
                // 加载Market
                marketPresenter.loadMarket(object : MarketPresenter.MarketResult {

                    // Runs after the market load; the event captured from the outer lambda picks
                    // the destination, and GuideEvent cannot reach this branch.
                    override fun over() {
                        when (splashEvent) {
                            is SplashEvent.HomeEvent -> {
                                navigateToHome(this@SplashActivity)
                            }

                            is SplashEvent.MarketEvent -> {
                                navigateToMarket(this@SplashActivity)
                            }

                            is SplashEvent.LoginEvent -> {
                                navigateToLogin(this@SplashActivity)
                            }

                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * SplashScreen常驻条件
     */
    object KeepOnScreenAlways : SplashScreen.KeepOnScreenCondition {
        override fun shouldKeepOnScreen(): Boolean {
            return true
        }
    }

    private fun navigateToAdvertising() {
        // Navigates by route path through the shared router, with this activity as the launch
        // context.
        PageRouter.getInstance().build("/advert/advertisingManager").navigation(this)
    }
}
