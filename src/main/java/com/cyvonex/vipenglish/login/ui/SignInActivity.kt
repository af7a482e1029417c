/*
 * Hosts every login and sign-up page in one Compose navigation graph and finishes the flow once
 * any page reports success. onCreate reads the launch extras once, picks the start route and
 * builds the graph. Every page gets the shared regionCode, the same back handler and
 * onSignInSuccess. The region picker writes regionCode, which is Compose state, so every page
 * recomposes with the picked code. onSignInSuccess starts collecting the first-login state before
 * it asks the view model to check it, then picks the next page from the result.
 */
package com.cyvonex.vipenglish.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.region.RegionListActivity
import com.cyvonex.vipenglish.login.ui.screen.ForgetPage
import com.cyvonex.vipenglish.login.ui.screen.PwdLoginPage
import com.cyvonex.vipenglish.login.ui.screen.SignUpAutoScreen
import com.cyvonex.vipenglish.login.ui.screen.SignUpPage
import com.cyvonex.vipenglish.login.ui.screen.phoneLoginGraph
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstLoginUiState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.CommandBus
import unnamed.EnergyRefreshEvent
import unnamed.LoginNavigator

/**
 * Login pages (phone + SMS code, password, forgotten password, sign-up, automatic sign-up) in one
 * Compose NavHost. Extras: dest ("loginWithPhone", the default, or "signup") picks the first page;
 * isActivity: opened over another page, so the first page has a back button; jump_next: after
 * the login only close back to the caller instead of opening home.
 */
@AndroidEntryPoint
@Route(path = "/user/login")
class SignInActivity : Hilt_SignInActivity() {

    /**
     * Compose state rather than a plain field: the picker result arrives outside composition, and
     * reading this value inside setContent makes the graph recompose with the new code. It holds
     * DEFAULT_REGION_CODE until the picker returns RESULT_OK.
     */
    private var regionCode by mutableIntStateOf(DEFAULT_REGION_CODE)
    /**
     * Set from JUMP_NEXT in onCreate. onSignInSuccess reads it to finish back to the caller
     * instead of opening home, and passes it on to the first-login page.
     */
    private var onlyFinishPage = false

    /**
     * Scoped to this activity by viewModels(), so the same instance outlives a rotation;
     * onSignInSuccess depends on its isFirstLoginState flow.
     */
    private val firstAppViewModel: FirstAppViewModel by viewModels()

    /**
     * Registered as a property initializer, so it exists before the activity reaches STARTED, as
     * the Activity Result API requires.
     */
    private val regionPicker =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Null data or a missing extra keeps the current code; for example, 86 stays 86 if
                // the list returns no PARAMS_REGION_CODE. Results other than RESULT_OK never reach
                // this line.
                regionCode = result.data?.getIntExtra(RegionListActivity.PARAMS_REGION_CODE, regionCode) ?: regionCode
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read each time onCreate runs, including after recreation, because the launch intent and
        // its extras stay with the activity.
        onlyFinishPage = intent.getBooleanExtra(JUMP_NEXT, false)
        val enableBack = intent.getBooleanExtra(IS_ACTIVITY, false)
        // The sign-up route takes a phone query argument, so it starts with an empty one
        // ("signup?phone="), which matches the route pattern and gives the page an empty default
        // phone. Any other or missing dest value starts on LOGIN_WITH_PHONE.
        val start = if (intent.getStringExtra(DEST) == SIGN_UP) "$SIGN_UP?phone=" else LOGIN_WITH_PHONE
        setContent {
            VIPEnglishTheme {
                val navController = rememberNavController()
                // Reading regionCode here subscribes this composition to it; every page below
                // receives the same captured value.
                val code = regionCode
                // Shared by all pages: it pops one page, and when only the start page is left
                // popBackStack returns false and the activity finishes.
                val back: () -> Unit = { if (!navController.popBackStack()) finish() }
                NavHost(navController = navController, startDestination = start) {
                    // Adds the phone-and-code login routes, including the LOGIN_WITH_PHONE start
                    // route. Its callbacks stack password login, automatic sign-up (with the phone
                    // and code) or plain sign-up on top, each passing the typed phone along.
                    phoneLoginGraph(
                        regionCode = code,
                        enableBack = enableBack,
                        onPageSwitch = { phone -> navController.navigate("$LOGIN_WITH_PWD?phone=$phone") },
                        onRegionClick = ::openRegionList,
                        onBackClick = back,
                        onSignInSuccess = ::onSignInSuccess,
                        onToAutoSignUp = { phone, verifyCode -> navController.navigate("$SIGN_UP_AUTO/$phone/$verifyCode") },
                        onToSignUp = { phone -> navController.navigate("$SIGN_UP?phone=$phone") },
                    )
                    // The phone argument is optional; a missing one becomes an empty default
                    // number. Forget and sign-up are stacked on top, while switchTo replaces this
                    // page.
                    composable("$LOGIN_WITH_PWD?phone={phone}") { entry ->
                        PwdLoginPage(
                            regionCode = code,
                            defaultPhoneNum = entry.arguments?.getString("phone") ?: "",
                            onPageSwitchClick = { navController.switchTo(LOGIN_WITH_PHONE) },
                            onForgetClick = { phone -> navController.navigate("$FORGET?phone=$phone") },
                            onBackClick = back,
                            onRegionClick = ::openRegionList,
                            onSignInSuccess = ::onSignInSuccess,
                            onToSignUp = { phone -> navController.navigate("$SIGN_UP?phone=$phone") },
                        )
                    }
                    composable("$FORGET?phone={phone}") { entry ->
                        ForgetPage(
                            regionCode = code,
                            defaultPhoneNum = entry.arguments?.getString("phone") ?: "",
                            onBackClick = back,
                            onRegionClick = ::openRegionList,
                            onToSignUp = { _, phone -> navController.navigate("$SIGN_UP?phone=$phone") },
                            onSuccess = ::onSignInSuccess,
                        )
                    }
                    // Back is shown when the activity was opened over another page or when a page
                    // lies below this one. When sign-up is the start page and isActivity is false,
                    // no back button is shown.
                    composable("$SIGN_UP?phone={phone}") { entry ->
                        SignUpPage(
                            regionCode = code,
                            phoneNumDefault = entry.arguments?.getString("phone") ?: "",
                            enableBack = enableBack || navController.previousBackStackEntry != null,
                            onBackClick = back,
                            onPageSwitchClick = { navController.switchTo(LOGIN_WITH_PHONE) },
                            onRegionClick = ::openRegionList,
                            onSignUpSuccess = ::onSignInSuccess,
                        )
                    }
                    // Phone and code come from path segments; a missing argument becomes an empty
                    // string.
                    composable("$SIGN_UP_AUTO/{phone}/{code}") { entry ->
                        SignUpAutoScreen(
                            regionCode = code,
                            phoneNumber = entry.arguments?.getString("phone") ?: "",
                            verifyCode = entry.arguments?.getString("code") ?: "",
                            onSuccess = ::onSignInSuccess,
                            onBackClick = back,
                        )
                    }
                }
            }
        }
    }

    /** Opens the page, dropping the page it replaces. */
    private fun NavHostController.switchTo(route: String) {
        // Read before navigate, because navigate changes currentDestination.
        val current = currentDestination?.route
        navigate(route) {
            // Pops the current page along with the switch, so moving between login and sign-up
            // does not pile pages up, and back goes to whatever was below. With no current route,
            // nothing is popped.
            if (current != null) popUpTo(current) { inclusive = true }
        }
    }

    private fun openRegionList() {
        // The picker receives the current code so it can mark it; its answer comes back through
        // regionPicker.
        regionPicker.launch(
            Intent(this, RegionListActivity::class.java)
                .putExtra(RegionListActivity.PARAMS_SELECT_CODE, regionCode)
        )
    }

    /** Signed in (the account is stored): a new user's first page, else home or back to the caller. */
    private fun onSignInSuccess() {
        // lifecycleScope runs on Main.immediate, so when this is called on the main thread the
        // collector subscribes before checkFirstApp below starts. The coroutine lives until the
        // activity is destroyed, and states other than Success are ignored.
        lifecycleScope.launch {
            firstAppViewModel.isFirstLoginState.collect { state ->
                if (state is FirstLoginUiState.Success) {
                    if (state.isFirstLogin) {
                        LoginNavigator.openFirstLoginPage(this@SignInActivity, onlyFinishPage)
                    } else {
                        // Runs on both returning-user paths before leaving the login flow, and
                        // never on the first-login path.
                        CommandBus.getInstance().execute()
                        if (onlyFinishPage) {
                            // Only on the return-to-caller path: login success is posted on the
                            // default EventBus before this page closes.
                            EventBus.getDefault().post(EnergyRefreshEvent("login_success"))
                            finish()
                        } else {
                            LoginNavigator.openHomePage(this@SignInActivity)
                        }
                    }
                }
            }
        }
        // Starts the check whose Success state the collector above acts on; it must come after the
        // launch so the collector is already in place.
        firstAppViewModel.checkFirstApp()
    }

    /**
     * DEST, IS_ACTIVITY and JUMP_NEXT are intent extra keys. The rest are route names in the
     * NavHost, and SIGN_UP doubles as the DEST value that starts on sign-up.
     */
    companion object {
        const val DEST = "dest"
        const val IS_ACTIVITY = "isActivity"
        const val JUMP_NEXT = "jump_next"
        const val LOGIN_WITH_PHONE = "loginWithPhone"
        const val LOGIN_WITH_PWD = "loginWithPwd"
        const val FORGET = "forget"
        const val SIGN_UP = "signup"
        const val SIGN_UP_AUTO = "signUpAuto"
        const val DEFAULT_REGION_CODE = 86
    }
}
