/*
 * Builds the two-screen question flow, answer then rank, and chooses where it starts from
 * stepIndex. On the answer screen, a skip or an unsuccessful result moves on to rank, while a
 * success ends the flow. On the rank screen, a success or a skip ends it. Ending the flow
 * refreshes the command bus, then either posts an event and closes the activity, or routes to home
 * and closes on arrival. Assessment links leave the flow through the router's browser page.
 */
@file:JvmName("UserQuestionActivityKt")

package com.cyvonex.vipenglish.user.ui

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.cyvonex.vipenglish.user.ui.screen.RankScreen
import com.cyvonex.vipenglish.user.ui.screen.UserAnswerScreen

import org.greenrobot.eventbus.EventBus

import unnamed.CommandBus
import unnamed.EnergyRefreshEvent
import unnamed.PageRouter
import unnamed.UserQuestionRoute

@Composable
fun UserQuestionNavHost(
    onFinish: () -> Unit,
    isActivity: Boolean,
    stepIndex: Int
) {
    val navController = rememberNavController()
    val context = LocalContext.current

    // Empty URLs are dropped, so an assessment callback without a link opens nothing.
    val openBrowser = { url : String ->
        if (url.isNotEmpty()) {
            openBrowser(context, url)
        }
    }

    val handleFinishFlow = {
        completeUserFlow(context, isActivity)
    }

    // With stepIndex 2 the flow starts on Rank. With 1, 0 or any other value it starts on Answer.
    val startDestination = if (stepIndex == 2) UserQuestionRoute.Rank else UserQuestionRoute.Answer
    
    NavHost(
        navController = navController,
        startDestination = startDestination.route
    ) {
        composable(UserQuestionRoute.Answer.route) {
            // onlyOne is true only when stepIndex is 1, the answer-only entry.
            UserAnswerScreen(
                onSkipClick = {
                    navController.navigate(UserQuestionRoute.Rank.route)
                },
                onSuccess = { isSuccess ->
                    if (isSuccess) {
                        handleFinishFlow()
                    } else {
                        navController.navigate(UserQuestionRoute.Rank.route)
                    }
                },
                onFinish = {
                    onFinish()
                },
                onlyOne = stepIndex == 1
            )
        }

        composable(UserQuestionRoute.Rank.route) {
            // onlyOne is true only when stepIndex is 2, so after a start at 0 this screen still
            // gets false.
            RankScreen(
                onSuccess = {
                    handleFinishFlow()
                },
                onToAssessment = {
                    openBrowser(it)
                },
                onSkipClick = {
                    handleFinishFlow()
                },
                onFinish = {
                    onFinish()
                },
                onlyOne = stepIndex == 2
            )
        }

    }
}

// isActivity 为 true 时发送登录成功事件并关闭当前页，否则跳转首页后关闭当前页
private fun completeUserFlow(
    context: Context,
    isActivity: Boolean
) {
    // The refresh runs before either branch, so it happens both when the page closes directly and
    // when it routes home.
    CommandBus.getInstance().refresh()
    if (isActivity) {
        EventBus.getDefault().post(EnergyRefreshEvent("login_success"))
        // The Compose context may not be an Activity, and then nothing is finished.
        if (context is Activity) {
            context.finish()
        }
    }else{
        PageRouter.getInstance().build("/app/home").navigation(context, object : NavCallback(){
            // The page closes only once the home route arrives, so it stays open if that
            // navigation never arrives.
            override fun onArrival(postcard: Postcard) {
                if (context is Activity) {
                    context.finish()
                }
            }
        })
    }
}

private fun openBrowser(context: Context, url: String) {
    // The link travels to the browser page as the "url" string extra.
    PageRouter.getInstance().build("/app/browser").withString("url", url)
        .navigation(context)
}
