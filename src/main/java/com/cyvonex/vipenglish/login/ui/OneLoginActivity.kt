/*
 * Runs the one-tap phone-number login screen: it checks whether the auth SDK can run here, then
 * restyles the SDK's login page to line up with this activity's own layout and asks the SDK for a
 * token. onCreate reads the flag, binds the views and sets up the helper. After the first layout
 * pass, setupAuthLayout measures the views and getLoginToken is called. The SDK answers through
 * onTokenSuccess or onTokenFailed. A successful token goes to OneLoginViewModel, and the result
 * then picks the first-login page, the home page, or a plain finish based on onlyFinishPage.
 */
package com.cyvonex.vipenglish.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.rennoria.sdk.agent.engine.external.FastJsonInstrumentation
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstLoginUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginUiState
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel
import com.cyvonex.vipenglish.login.view.OtherLoginBottomView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AppStoreNetwork
import unnamed.CommandBus
import unnamed.EnergyRefreshEvent
import unnamed.LoginNavigator
import unnamed.Logger3
import unnamed.OneLoginHelper
import unnamed.PrivacyUrls
import unnamed.SpUtils
import unnamed.StatusBarHelper

@AndroidEntryPoint
@Route(path = "/app/oneLogin")
@Instrumented
class OneLoginActivity : Hilt_OneLoginActivity(), TokenResultListener, AuthUIControlClickListener {
    /**
     * Read from the JUMPNEXT extra in onCreate and onNewIntent, and passed on to every page this
     * screen opens; when true, a returning user's successful login posts EnergyRefreshEvent and
     * finishes instead of opening the home page.
     */
    private var onlyFinishPage = false

    //自定义布局所需要的通用变量
    private var phoneNumView: View? = null
    /**
     * The on-screen positions and heights of these views set where the SDK page draws its number,
     * button and bottom view.
     */
    private var quickLoginButton: View? = null
    private var otherLoginView: View? = null
    private var bgImageView: View? = null

    /**
     * Created in initAuthHelper; null-safe calls make every later step a no-op if it is missing.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    /**
     * 隐私协议勾选状态
     */
    private var privacyChecked = false
    private val viewModel: OneLoginViewModel by viewModels()
    private var loginEnabled = true
    /**
     * getLocationOnScreen and height read zero before layout, so the SDK page is configured only
     * after the first global layout pass.
     */
    private fun waitLayoutForToken() {
        phoneNumView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so a later relayout cannot configure the page or request a token
                // a second time.
                phoneNumView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                phoneNumView?.postDelayed({
                    setupAuthLayout()
                    showLoading()
                    // Timeout is 5000; the result comes back to onTokenSuccess or onTokenFailed
                    // because this activity was registered with setAuthListener.
                    authHelper?.getLoginToken(this@OneLoginActivity, 5000)
                }, 300)
            }
        })
    }

    /**
     * Fallback when the SDK can't run here or the token fails; forwards onlyFinishPage so
     * SignInActivity keeps the same finish-or-home behaviour.
     */
    private fun navigateToSignIn() {
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra(JUMPNEXT, onlyFinishPage)
        startActivity(intent)
        // overridePendingTransition is called right after finish so the slide-in animation
        // replaces the default close transition.
        finish()
        overridePendingTransition(
            R.anim.vklogin_activity_in_from_right,
            R.anim.vklogin_activity_int_out_without_anim
        )
    }

    //初始化SDK
    private fun initAuthHelper() {
        // Passes this activity as the token listener and also registers it again through
        // setAuthListener below, together with the UI click listener that routes to onClick.
        authHelper = PhoneNumberAuthHelper.getInstance(applicationContext, this)
        authHelper?.let {
            it.setAuthListener(this)
            it.setAuthSDKInfo(AUTH_SDK_INFO)
            it.setUIClickListener(this)
        }
    }

    private fun readJumpNextExtra() {
        // A missing intent or a missing extra both give false.
        onlyFinishPage = intent?.getBooleanExtra(JUMPNEXT, false) ?: false
        Logger3.debug(TAG, "onlyFinishPage:  $onlyFinishPage")
    }

    /**
     * Starts two collectors on the lifecycle scope before calling loginWithToken, so they are
     * listening before any state or toast the view model emits. An Error state opens the
     * other-login page instead of retrying.
     */
    private fun loginWithToken(token: String) {
        lifecycleScope.launch {
            viewModel.loginState.collect { state ->
                when (state) {
                    is OneLoginUiState.Success -> onLoginSuccess()
                    is OneLoginUiState.InProgress -> {} // 可以显示Loading
                    is OneLoginUiState.Error -> LoginNavigator.openOtherLogin(this@OneLoginActivity,onlyFinishPage)
                    else -> {}
                }
            }
        }
        lifecycleScope.launch {
            viewModel.toastMessage.collect { message ->
                message?.let { showToast(it) }
            }
        }
        // The view model performs the actual login request; outcomes arrive only through the
        // loginState collector above.
        viewModel.loginWithToken(token)
    }

    /**
     * Asks FirstAppViewModel whether this is the account's first login and routes once a Success
     * state arrives; other states are only logged.
     */
    private fun onLoginSuccess() {
        val firstAppViewModel:FirstAppViewModel by viewModels()
        lifecycleScope.launch {
            firstAppViewModel.isFirstLoginState.collect {state ->
                Logger3.debug(TAG, "firstAppViewModel.isFirstLoginState：" + state)
                if (state is FirstLoginUiState.Success) {
                    if (state.isFirstLogin) {
                        // A first login records the registration event before opening the
                        // first-login page.
                        AppStoreNetwork.trackEvent(
                            this@OneLoginActivity,
                            "\$RegisterAccount",
                            null
                        )
                        LoginNavigator.openFirstLoginPage(this@OneLoginActivity,onlyFinishPage)
                    } else {
                        // For a returning user, queued commands are executed before leaving,
                        // whichever branch follows.
                        CommandBus.getInstance().execute()
                        if (onlyFinishPage) {
                            EventBus.getDefault().post(EnergyRefreshEvent("login_success"))
                            finish()
                        } else {
                            LoginNavigator.openHomePage(this@OneLoginActivity)
                        }
                    }
                }
            }
        }
        firstAppViewModel.checkFirstApp()
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private fun showToast(toastText: String) {
        val toast = Toast.makeText(applicationContext, toastText, Toast.LENGTH_SHORT)
        toast.setText(toastText)
        toast.show()
    }

    /**
     * 回调通知
     * @param msg
     */
    override fun onClick(code: String?, context: Context?, msg: String?) {
        // A null or empty msg becomes an empty JSON object, so the constructor does not throw on a
        // missing payload.
        val jsonObj = JSONObject(if (msg.isNullOrEmpty()) "{}" else msg)
        when (code) {
            "700002" ->
                OneLoginHelper.reportQuickLoginClick()

            "700003" -> {
                // getBoolean throws if the payload lacks isChecked. The value is saved under
                // BOX_CHECKED and read back into privacyChecked by the next setupAuthLayout.
                privacyChecked = jsonObj.getBoolean("isChecked")
                //存储checkbox的状态值
                SpUtils.putBoolean(this, BOX_CHECKED, privacyChecked)
            }

            "700004" -> {}
        }
    }

    /**
     * If checkEnvAvailable returns false or the helper is null, the user goes straight to
     * SignInActivity and no token is requested.
     */
    private fun tryGetLoginToken() {
        if (authHelper?.checkEnvAvailable() == true) {
            waitLayoutForToken()
        } else {
            navigateToSignIn()
            Logger3.debug(TAG, "tryToGetLoginToken error")
        }
    }

    private fun initView() {
        phoneNumView = findViewById(R.id.text_phoneNum)
        quickLoginButton =
            findViewById(R.id.btn_quickLogin)
        otherLoginView =
            findViewById(R.id.txt_otherLogin)
        bgImageView = findViewById(R.id.img_one_login_bg)
    }

    /**
     * Order matters: the flag must be read before any navigation, and the views must be bound
     * before tryGetLoginToken attaches the layout listener to phoneNumView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_guide)
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#759DFF"))
        StatusBarHelper.setLightStatusBar(this, true)

        readJumpNextExtra()
        initView()
        initAuthHelper()
        tryGetLoginToken()
    }

    /**
     * Clears both listeners and the registered custom views before closing the SDK page, so later
     * SDK callbacks no longer reach this activity.
     */
    override fun onDestroy() {
        authHelper?.apply {
            setAuthListener(null)
            setUIClickListener(null)
            removeAuthRegisterViewConfig()
            removeAuthRegisterXmlConfig()
            hideLoginLoading()
            quitLoginPage()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates only the flag; the token flow already started is not restarted.
        onlyFinishPage = intent?.getBooleanExtra(JUMPNEXT, false) ?: false
        Logger3.debug(TAG, "onlyFinishPage:  $onlyFinishPage")
    }

    override fun onTokenFailed(resultJson: String?) {
        Logger3.debug(TAG, "onTokenFailed:$resultJson")
        // Handles the result on the main thread because it hides loading views and may navigate.
        runOnUiThread {
            hideLoading()
            authHelper?.hideLoginLoading()
            // Unparseable JSON becomes null and takes the else branch, which closes the SDK page
            // without navigating anywhere.
            val ret = try {
                FastJsonInstrumentation.parseObject(resultJson, TokenRet::class.java)
            } catch (e: Exception) {
                null
            }
            if (ret != null) {
                // Code 700000 only finishes this screen. Every other code, 700001 included, goes
                // to SignInActivity.
                when (ret.code) {
                    "700000" -> finish()
                    "700001" -> navigateToSignIn()
                    else -> navigateToSignIn()
                }
            } else {
                authHelper?.hideLoginLoading()
                authHelper?.quitLoginPage()
            }
        }
    }

    override fun onTokenSuccess(resultJson: String?) {
        Logger3.debug(TAG, "onTokenSuccess")
        // Same parsing and fallback as onTokenFailed. Code 600000 sends the token into
        // loginWithToken, 600001 only sets loginEnabled, and any other code hides the SDK loading
        // view.
        runOnUiThread {
            hideLoading()
            val ret = try {
                FastJsonInstrumentation.parseObject(resultJson, TokenRet::class.java)
            } catch (e: Exception) {
                null
            }
            if (ret != null) {
                when (ret.code) {
                    "600000" -> loginWithToken(ret.token)
                    "600001" -> loginEnabled = false
                    else -> authHelper?.hideLoginLoading()
                }
            } else {
                authHelper?.hideLoginLoading()
                authHelper?.quitLoginPage()
            }
        }
    }

    fun hideLoading() {
    }

    /**
     * Opens the other-login page with the current onlyFinishPage, reports the click, then records
     * it through SensorsDataAutoTrackHelper.
     */
    @SensorsDataInstrumented
    private fun onOtherLoginClick(view: View){
        LoginNavigator.openOtherLogin(this,onlyFinishPage)
        OneLoginHelper.reportOtherLoginClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SuppressLint("InflateParams")
    private fun setupAuthLayout() {

        val actionBarHeight = StatusBarHelper.getStatusBarHeight()
        val screenHeight = DensityUtils.getScreenHeight(this)
        // Restores the last checkbox state saved by onClick, defaulting to false on first run.
        privacyChecked = SpUtils.getBoolean(this, BOX_CHECKED, false)

        //一键登录按钮高度48dp，从底部往上进行布局
        val quickLoginLocation = IntArray(2)
        // Index 1 of each array receives the view's top y in screen pixels.
        quickLoginButton?.getLocationOnScreen(quickLoginLocation)
        val otherLoginLocation = IntArray(2)
        otherLoginView?.getLocationOnScreen(otherLoginLocation)

        val otherViewHeightOffset =
            DensityUtils.dp2px(this, 70.0f)
        // Height of the custom bottom view, in pixels. Example: screen 2400, button top 1800,
        // button height 144, 70dp = 210px at 3x density, status bar 72. That gives 2400 - 1800 -
        // 144 - 210 + 72 = 318.
        var bottomViewHeight =
            1.0f * screenHeight - quickLoginLocation[1] - (quickLoginButton?.height ?: 0) - otherViewHeightOffset
        bottomViewHeight += actionBarHeight
        val bottomHeight = bottomViewHeight.toInt()

        val inflater = LayoutInflater.from(this)
        val xmlBottomView =
            XMLParseInstrumentation.inflate(inflater, R.layout.login_one_login_bottom_view, null, false)

        // The inflated bottom view has its own txt_otherLogin, separate from the activity's view
        // of the same id, so it gets its own click handler.
        xmlBottomView.findViewById<View>(R.id.txt_otherLogin).setOnClickListener(View.OnClickListener { v: View ->
            onOtherLoginClick(v)
        })
        xmlBottomView.findViewById<OtherLoginBottomView>(R.id.one_login_tourist).setFromTag(OtherLoginBottomView.ONE_LOGIN)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            bottomHeight
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        // The 70dp bottom margin matches otherViewHeightOffset, which was already subtracted from
        // bottomHeight.
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 70.0f))
        xmlBottomView.layoutParams = layoutParams

        // Earlier registrations are removed first so repeated calls do not stack duplicate custom
        // views on the SDK page.
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.addAuthRegistViewConfig(
            "switch_acc_tv",
            AuthRegisterViewConfig.Builder()
                .setView(xmlBottomView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .build()
        )

        authHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_layout_one_login_action_bar, null)
                .build()
        )
        // On API 26 only, SCREEN_ORIENTATION_BEHIND is used; every other version locks to sensor
        // portrait.
        val orientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // The number and button offsets are measured from the screen bottom and converted from px
        // to dp. With the figures above at 3x, the number offset is 2400 - 1800 + 72 = 672px, or
        // 224dp, plus 16, giving 240. The button offset is 2400 - 1800 - 144 + 72 = 528px, or
        // 176dp, which puts it over the activity's own button.
        val uiConfig = AuthUIConfig.Builder()
            .setAuthPageActIn(
                "vklogin_activity_int_out_without_anim",
                "vklogin_activity_int_out_without_anim"
            )
            .setAuthPageActOut("vklogin_activity_int_out_without_anim", "vklogin_activity_out_to_right")
            .setScreenOrientation(orientation)
            .setStatusBarColor(Color.parseColor("#759DFF"))
            .setLightColor(true)
            .setLogoHidden(true)
            .setNumberColor(Color.parseColor("#111827"))
            .setNumberSizeDp(18)
            .setNumFieldOffsetY_B(
                DensityUtils.px2dp(
                    this,
                    1.0f * (screenHeight - quickLoginLocation[1] + actionBarHeight)
                ) + 16
            )
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
            .setLogBtnTextSizeDp(16)
            .setLogBtnWidth(270)
            .setLogBtnHeight(48)
            .setLogBtnBackgroundPath("login_one_login_bg")
            .setLogBtnOffsetY_B(
                DensityUtils.px2dp(
                    this,
                    1.0f * screenHeight - quickLoginLocation[1] - (quickLoginButton?.height ?: 0) + actionBarHeight
                )
            )
            //协议一
            .setAppPrivacyOne(
                getString(R.string.login_onekey_user_privacy_one),
                PrivacyUrls.privacyOneUrl()
            ) //协议二
            .setAppPrivacyTwo(
                getString(R.string.login_onekey_user_privacy_two),
                PrivacyUrls.privacyTwoUrl()
            ) //协议颜色
            .setAppPrivacyColor(
                Color.parseColor("#747D87"),
                Color.parseColor("#759DFF")
            )
            .setPrivacyOffsetY_B(22)
            .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
            .setPrivacyTextSize(10) //自定义文本
            .setPrivacyBefore("我已同意") //checkbox选中时候的图片
            .setCheckedImgPath("login_checkbox_on_onelogin") //checkbox未选中时候的图片
            .setUncheckedImgPath("login_checkbox_off_onelogin")
            //协议复选框 是否隐藏
            .setCheckboxHidden(false) //默认checkbox选中状态
            .setPrivacyState(false)
            .setProtocolLayoutGravity(Gravity.TOP)
            //协议左右边距
            .setPrivacyMargin(70)
            //条款页面控制
            .setWebNavTextColor(Color.parseColor("#ff333333"))
            .setWebNavTextSize(18)
            .setWebNavColor(Color.WHITE)
            //隐藏切换账号
            .setSwitchAccHidden(true)
            //隐藏导航栏
            .setNavHidden(true)
            .setSloganText(" ")
        // Must run before getLoginToken, which waitLayoutForToken calls right after this method,
        // so the SDK page opens with this styling.
        authHelper?.setAuthUIConfig(uiConfig.create())
    }

    fun showLoading() {
    }


    companion object {
        /**
         * Log tag used by every Logger3 call in this class.
         */
        const val TAG = "OneLoginActivity"

        //存储checkbox的状态
        const val BOX_CHECKED = "privacy_box_checked"

        /**
         * Key used both to read the incoming flag and to forward it to SignInActivity.
         */
        private const val JUMPNEXT = "jump_next"

        /**
         * Passed to setAuthSDKInfo during initAuthHelper, before any environment check or token
         * request.
         */
        private const val AUTH_SDK_INFO = "YOUR_AUTH_SDK_INFO"
    }
}
