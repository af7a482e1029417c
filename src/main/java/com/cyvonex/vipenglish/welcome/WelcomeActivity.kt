/*
 * A Compose welcome screen for signed-out users, drawn edge to edge over a diagonal gradient, with
 * a logo, two tip lines and buttons for phone login and signup. WelcomePage watches
 * WelcomeViewModel state: it shows PrivacyDialog while the privacy terms are not accepted, and
 * calls onFinish once the state says to finish, which routes to home. All moves between screens go
 * through PageRouter by path. Home, phone login and signup each finish the calling activity when
 * the router reports arrival, so the welcome screen leaves the back stack; opening a privacy link
 * does not. The isActivity intent extra read in onCreate is passed on to the phone-login route.
 */
package com.cyvonex.vipenglish.welcome

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.cyvonex.vipenglish.R
import com.cyvonex.vipenglish.commonui.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.ui.components.TopTitleBar
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppColors
import unnamed.PageRouter
import unnamed.UshaHelper
import unnamed.WelcomeTracker

@AndroidEntryPoint
@Route(path = "/app/guide")
class WelcomeActivity : Hilt_WelcomeActivity() {

    /**
     * True only between onResume and onPause.
     */
    private var resumed = false
    private var fromActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        /*内容绘制到系统栏区域*/
        WindowCompat.setDecorFitsSystemWindows(window, false)
        UshaHelper.onPageCreate()
        // Missing extra means false; the value is passed to WelcomePage as isActivity.
        fromActivity = intent.getBooleanExtra("isActivity", false)

        // Compose owns the whole window; Surface paints the theme background beneath the gradient
        // Box.
        setContent {
            VIPEnglishTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // This context is handed to goToHome, which finishes it on arrival only if it
                    // is an Activity.
                    val context = LocalContext.current
                    // Skipping login and finishing both lead home, while exiting just closes this
                    // activity.
                    WelcomePage(
                        onSkipLogin = { goToHome(context) },
                        onExitApp = { finish() },
                        onFinish = { goToHome(context) },
                        isActivity = fromActivity
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }
}


/**
 * viewModel defaults to one scoped to the hosting owner, so the page and its privacy state survive
 * recomposition and configuration changes.
 */
@Composable
fun WelcomePage(
    onSkipLogin: () -> Unit = {},
    onExitApp: () -> Unit,
    onFinish: () -> Unit,
    isActivity: Boolean,
    viewModel: WelcomeViewModel = viewModel()
) {
    val context = LocalContext.current
    // Overwritten from uiState on every recomposition, so a false written by a dialog callback
    // lasts only until the next recomposition.
    var openPrivacyDialog by remember { mutableStateOf(false) }

    // Re-reads the StateFlow value and recomposes the page on each new emission.
    val uiState by viewModel.uiState.collectAsState()
    // The privacy dialog stays open until the privacy terms have been accepted
    openPrivacyDialog = !uiState.isPrivacyAccepted()

    // Runs as an effect, so onFinish is called once each time shouldFinish() becomes true,
    // not again on every recomposition while it stays true.
    if (uiState.shouldFinish()) {
        LaunchedEffect(Unit) { onFinish() }
    }

    if (openPrivacyDialog) {
        // Callbacks in order: open a link in the in-app browser route, accept the terms through
        // the view model, decline and exit the app, and close the dialog.
        PrivacyDialog(
            { url -> context.openUrl(url) },
            { viewModel.acceptPrivacy(); openPrivacyDialog = false },
            { openPrivacyDialog = false;onExitApp() },
            { openPrivacyDialog = false }
        )
    }

    val gradientColors = listOf(
        Color(0xFFC1FCFF),
        Color(0xFF1DE2F8),
        Color(0xFF25CAF9),
        Color(0xFF1ABBF8),
        Color(0xFF17B7F7)
    )
    // Infinite offsets resolve to the drawn size, so the gradient runs from the top-right corner
    // (light cyan) to the bottom-left (deep blue).
    val brush = Brush.linearGradient(
        colors = gradientColors,
        start = Offset(Float.POSITIVE_INFINITY, 0.0f),
        end = Offset(0.0f, Float.POSITIVE_INFINITY)
    )

    Box(modifier = Modifier
        .fillMaxSize()
        .background(brush)) {

        // Drawn first in the Box, so the Column below is layered on top of the title bar.
        TopTitleBar(stringResource(id = R.string.hasStudied), onSkipLogin, false, null)

        // Because the window draws behind the system bars, the status and navigation bar paddings
        // keep the content out from under them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Takes 15% of the padded height; on an 800dp column that is 120dp, and the inner
            // Column then fills the remaining 680dp and centres its content in it.
            Spacer(Modifier.fillMaxHeight(0.15f).fillMaxWidth())

            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Centred on its own, overriding the Start alignment of its parent Column.
                Image(
                    painterResource(id = R.drawable.vk_logo),
                    contentDescription = "Logo",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    alignment = Alignment.TopCenter
                )

                Spacer(Modifier.height(28.dp))

                // Each tip is clipped to one line with an ellipsis, so long translations do not
                // wrap.
                WelcomeTips(stringResource(id = R.string.welcomeTips1))

                WelcomeTips(stringResource(id = R.string.welcomeTips2))

                Spacer(Modifier.height(28.dp))

                // Filled white with primary text; the click is tracked before the router is
                // called.
                WelcomeButton(
                    stringResource(id = R.string.loginWithMobile),
                    btnColors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = AppColors.primary()
                    ),
                    onClick = {
                        WelcomeTracker.trackLogin()
                        goToLoginWithPhone(context, isActivity = isActivity)
                    })

                Spacer(Modifier.height(18.dp))

                // Transparent fill with white text; the white border from WelcomeButton gives its
                // outline.
                WelcomeButton(
                    stringResource(id = R.string.createAccount),
                    btnColors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent, contentColor = Color.White
                    ),
                    onClick = {
                        WelcomeTracker.trackSignup()
                        goToSignup(context, isActivity = isActivity)
                    })
            }

        }
    }
}

/**
 * Opens /app/home and finishes the welcome activity only after the router reports arrival.
 */
private fun goToHome(context: Context) {
    PageRouter.getInstance()
        .build("/app/home")
        .navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                if (context is Activity) {
                    context.finish()
                }
            }
        })
}


/**
 * Renders the page in the app theme with no-op callbacks, isActivity false and the default view
 * model.
 */
@Composable
fun WelcomePagePreview() {
    VIPEnglishTheme {
        WelcomePage(onExitApp = {}, onFinish = {}, isActivity = false)
    }
}

/**
 * One white 23sp tip line, ellipsized after a single line.
 */
@Composable
fun WelcomeTips(text: String){
    Text(
        text = text,
        color = Color.White,
        fontSize = 23.sp,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Full-width, flat (zero elevation) button with a 1dp white border; callers vary only the colours
 * to get filled or outlined styles.
 */
@Composable
private fun WelcomeButton(
    text: String,
    btnColors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit
) {
    val border = BorderStroke(width = 1.dp, color = Color.White)
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        border = border,
        colors = btnColors,
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)

    ) {
        Text(
            text = text,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Opens the in-app browser route with the link as its url extra; unlike the other routes, this
 * activity is not finished.
 */
private fun Context.openUrl(url: String) {
    PageRouter.getInstance().build("/app/browser")
        .withString("url", url)
        .navigation(this)
}

/**
 * Opens /user/login with dest set to loginWithPhone and the isActivity flag as extras, then
 * finishes the calling activity on arrival.
 */
private fun goToLoginWithPhone(
    context: Context,
    isActivity: Boolean
) {
    PageRouter.getInstance()
        .build("/user/login")
        .withString("dest", "loginWithPhone")
        .withBoolean("isActivity", isActivity)
        .navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                if (context is Activity) {
                    context.finish()
                }
            }
        })
}

/**
 * Opens the same /user/login route with dest set to signup and finishes the calling activity on
 * arrival.
 */
private fun goToSignup(
    context: Context,
    isActivity: Boolean
) {
    PageRouter.getInstance()
        .build("/user/login")
        .withString("dest", "signup")
        .navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                if (context is Activity) {
                    context.finish()
                }
            }
        })
}
