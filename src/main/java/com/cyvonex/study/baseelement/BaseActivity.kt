/*
 * Abstract base activity that builds a shared screen shell and then hands off to subclass hooks.
 * onCreate applies the theme, optionally goes fullscreen with hidden system bars, and inflates a
 * base layout whose outer layer hosts the subclass layout. It then registers with EventBus, calls
 * handleView, business and returnOnClickView in that order, and routes throttled clicks to
 * getIView. Finally, feedback may add a draggable floating button, whose drag state lives in the
 * activity's fields. Loading dialogs go through one lazily created helper, and empty-state views
 * go through the outer layer.
 */
package com.cyvonex.study.baseelement

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.facebook.drawee.view.SimpleDraweeView
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.util.FeedBackMapData
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

import unnamed.ApiEnvironment
import unnamed.ClickTracker
import com.melderio.cyvonex.engine.utils.DensityUtils
import unnamed.DraweeImageLoader
import unnamed.LogUtils2
import unnamed.RouteNavigator
import unnamed.ToastHelper
import unnamed.ViewClickObservable

@Instrumented
abstract class BaseActivity : RxAppCompatActivity() {
    /**
     * Built from the runtime class, so each subclass gets its own simple name rather than
     * BaseActivity.
     */
    val TAG_: String = this.javaClass.simpleName
    /**
     * The layout resource returned here is inflated into BaseOuterLayer during onCreate, not
     * passed to setContentView directly.
     */
    abstract fun setLayoutRes(): Int
    abstract fun handleView()
    abstract fun business()
    /**
     * Receives every click wired by click(); it is fetched once in onCreate after business() has
     * run.
     */
    abstract fun getIView(): IView

    /**
     * Returning false skips both the fullscreen setup in onCreate and every later call to
     * hideSystemNavigationBar.
     */
    open fun hideNavigationBar(): Boolean {
        return true
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getSystemUiVisibility(): Int {
        var flags: Int = 6
        // Sticky immersive mode is added only on KitKat and above, where bars revealed by a swipe
        // hide again on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        return flags
    }


    /**
     * Hiding is reapplied on window focus gain, onRestart and onResume as well as in onCreate.
     */
    fun hideSystemNavigationBar() {
        if (!hideNavigationBar()) {
            return
        }
        val sdkInt = Build.VERSION.SDK_INT
        // Covers API levels above HONEYCOMB and below KITKAT; levels at or below HONEYCOMB match
        // neither branch and are left unchanged.
        if (sdkInt > Build.VERSION_CODES.HONEYCOMB && sdkInt < Build.VERSION_CODES.KITKAT) { // lower api
            val decorView: View = this.window.decorView
            decorView.systemUiVisibility = View.GONE
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            // The LAYOUT_ flags lay content out as if the bars were already hidden, so showing or
            // hiding them does not resize the content.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
        }
    }

    /**
     * 每次分发触摸事件时调用，默认返回 true
     */
    open fun KeyBoardOutClose(): Boolean {
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that it applies to the window and its
        // decor.
        setTheme(setAppTheme())
        super.onCreate(savedInstanceState)
        if (hideNavigationBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = getSystemUiVisibility()
            hideSystemNavigationBar()
        }
        // base_activity supplies the outer layer with id baseOutLayer; if it is missing, the
        // subclass layout is never inflated.
        setContentView(R.layout.base_activity)
        var baseOutLayer: BaseOuterLayer? = findViewById(R.id.baseOutLayer) as BaseOuterLayer?
        if (baseOutLayer != null) {
            baseOutLayer.setContentView(this, setLayoutRes())
        }
        // Guarding with isRegistered avoids a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Any registered subscriber to String events receives this, including this activity's own
        // empty basegetEvent.
        EventBus.getDefault().post("0")
        // handleView runs before business, and both run before the click views are collected, so
        // the views returned next can be ones they created.
        handleView()
        business()
        // The subclass fills the empty list it is given; the result is kept in mArrClickHandle.
        mArrClickHandle = returnOnClickView(ArrayList())
        click(mArrClickHandle, getIView())
        feedback()

    }

    open fun setAppTheme(): Int {
        return R.style.baseTheme
    }

    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>

    internal var retrofitCall: List<Call<*>>? = null

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    var mArrClickHandle = ArrayList<View>()
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each view gets its own click stream that keeps only the first click in any 500 ms window.
     * For example, taps at 0 ms and 300 ms fire once, while a third tap at 600 ms fires again.
     * Each kept click is tracked, then forwarded to view.clickEvent; if view is null, the click is
     * only tracked.
     */
    fun click(views: ArrayList<View>, view: IView?) {
        for (i in views.indices) {
            views[i]?.let { ViewClickObservable.clicks(it).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
                override fun accept(any: Any) {
                    ClickTracker.trackClick();
                    view?.clickEvent(views[i])
                }

            }) }
        }
    }

    /**
     * With sticky set, a sticky String event posted earlier is delivered when the activity
     * registers. POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(event: String) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Its return value is discarded; dispatch always continues with the default behaviour.
        KeyBoardOutClose()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its bounds. For
     * example, with left 100 and width 200, a touch at x 350 returns true. A null or non-EditText
     * view returns false.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) { // 判断得到的焦点控件是否包含EditText
            val leftTop = intArrayOf(0, 0) // 得到输入框在屏幕中上下左右的位置
            v.getLocationInWindow(leftTop)
            val left = leftTop.get(0)
            val top = leftTop.get(1)
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
        }
        return false
    }

    /**
     * Passed to the loading dialog helper as its outside-touch flag each time a progress dialog is
     * shown.
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    open fun dialogIsCloseKeydown(): Boolean {
        return false
    }

    /**
     * Remains null until the first showProgressDialog call creates it; the same helper is then
     * reused.
     */
    var loadingDialogUtils: LoadingDialogUtils? = null;
    var progressDialog: Dialog? = null


    fun showToastView(text: Int) {
        ToastHelper.showRes(text)
    }

    fun showToastView(text: String) {
        ToastHelper.showText(text)
    }

    /**
     * If no dialog was ever shown, the helper is null and the resulting exception is caught and
     * only printed.
     */
    fun dismissProgressDialog() {
        try {
            loadingDialogUtils!!.dismissLoadingDialog()

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the helper exists, has an instance, and that instance is currently showing.
     */
    fun getLoadingDialogStatus(): Boolean {
        if (loadingDialogUtils != null) {
            if (loadingDialogUtils!!.getInstance() != null) {
                return loadingDialogUtils!!.getInstance()!!.isShowing
            }
        }
        return false

    }

    fun showProgressDialog(title: String) {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        if (loadingDialogUtils != null) {
            loadingDialogUtils!!.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown(), title)
        }

    }

    fun showProgressDialog() {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        if (loadingDialogUtils != null) {
            loadingDialogUtils!!.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown())
        }
    }

    /****默认提示****/
    fun showEmpty(symbol: BaseSubstituteEnum, tips: String?, listener: View.OnClickListener?) {
        (findViewById(R.id.baseOutLayer) as BaseOuterLayer).showEmptyUi(symbol, tips, listener)
    }

    /**
     * Delegates to the three-argument overload with null tips.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        showEmpty(symbol, null, listener)
    }

    /**
     * Unlike getEmptyView, this casts without a null check, so it throws if the layout lacks
     * baseOutLayer.
     */
    fun dismissEmpty() {
        (findViewById(R.id.baseOutLayer) as BaseOuterLayer).dismissEmptyUi()
    }

    fun getEmptyView(): EmptyView? {
        return if ((findViewById(R.id.baseOutLayer) as BaseOuterLayer?) != null) {
            (findViewById(R.id.baseOutLayer) as BaseOuterLayer).viewEmpty
        } else {
            null
        }
    }

    /**
     * These hold the floating button's last clamped bounds, written on every down and move and
     * read on release for the top margin.
     */
    var feedbackBottom: Int = 0
    var feedbackRight: Int = 0
    var feedbackTop: Int = 0
    var feedbackLeft: Int = 0
    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into an
     * incremental delta.
     */
    var lastX: Int = 0
    var lastY: Int = 0
    /**
     * The inflated feedback container. Once it is non-null, later feedback calls return early
     * instead of adding a second copy.
     */
    var re_vkbaseFeedBack: View? = null
    /**
     * During a press, upTime still holds the previous release, so upTime minus downTime is
     * negative until ACTION_UP updates it.
     */
    var upTime: Long = 0
    var downTime: Long = 0

    open fun isSupportSwipeBack(): Boolean {
        return true
    }


    override fun onRestart() {
        super.onRestart()
        hideSystemNavigationBar()
    }


    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        hideSystemNavigationBar()
    }


    /**
     * Declared as a member extension, so it can be called only within the scope of this class or
     * its subclasses.
     */
    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.add(frameId, fragment)
        transaction.commit()
    }

    /**
     * Runs the block on a fresh transaction and then commits it; being inline, the lambda is not
     * allocated.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }

    /**
     * Returns the application context, which outlives this activity.
     */
    fun getCurrentContext(): Context {
        return applicationContext;
    }

    /**
     * 点击反馈
     */
    fun feedback() {
        FeedBackMapData.getInstance();
        // The local class name is the lookup key; an activity with no mapped path gets no feedback
        // button.
        var feedName = FeedBackMapData.getPath(this.getLocalClassName())
        LogUtils2.logError2("feedback name a" + feedName)
        var vkbaseFeedBack: SimpleDraweeView? = null
        if (feedName == null) return;
        FeedBackRouterMapData.getInstance();
        val feedRouter = FeedBackRouterMapData.getRouter(feedName)
        LogUtils2.logError2("feedback name b" + feedRouter)
        // Stops when no route is mapped, or when the button has already been added to this
        // activity.
        if ((feedRouter == null) || (re_vkbaseFeedBack != null)) {
            vkbaseFeedBack?.setVisibility(View.GONE)
            return
        }
        try {
            re_vkbaseFeedBack = XMLParseInstrumentation.inflate(this, R.layout.base_feedback_view, null)
            // The container spans half the screen width and the full screen height, aligned to the
            // right edge.
            val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(ApiEnvironment.getAppContext()) / 2, DensityUtils.getScreenHeight(ApiEnvironment.getAppContext()))
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            re_vkbaseFeedBack?.setLayoutParams(lp)
            vkbaseFeedBack = re_vkbaseFeedBack?.findViewById<SimpleDraweeView>(R.id.vkbaseFeedBack)
            vkbaseFeedBack?.visibility = View.VISIBLE
            FeedBackRouterMapData.getInstance();
            vkbaseFeedBack?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val action = event.getAction()
                    // Screen size is read on every event, and the drag clamping below is bounded
                    // by it.
                    val dm: DisplayMetrics = resources.getDisplayMetrics()
                    val screenWidth = dm.widthPixels
                    val screenHeight = dm.heightPixels

                    LogUtils2.logError2("onTouchLL0: $screenWidth  $screenHeight")

                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            downTime = System.currentTimeMillis()
                            // lastX and lastY are set to the current position first, so dx and dy
                            // are both 0 on a press; this branch only clamps the current bounds
                            // back on screen.
                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            var dx: Int = event.rawX.toInt() - lastX
                            var dy: Int = event.rawY.toInt() - lastY
                            feedbackLeft = v.left + dx
                            feedbackBottom = v.bottom + dy
                            feedbackRight = v.right + dx
                            feedbackTop = v.top + dy

                            // The clamping keeps the view fully on screen while preserving its
                            // size. If feedbackLeft is -10 on a 40 px wide view, it becomes feedbackLeft=0, feedbackRight=40.
                            if (feedbackLeft < 0) {
                                feedbackLeft = 0
                                feedbackRight = feedbackLeft + v.width
                            }
                            if (feedbackTop < 0) {
                                feedbackTop = 0
                                feedbackBottom = feedbackTop + v.height
                            }
                            if (feedbackRight > screenWidth) {
                                feedbackRight = screenWidth
                                feedbackLeft = feedbackRight - v.width
                            }
                            if (feedbackBottom > screenHeight) {
                                feedbackBottom = screenHeight
                                feedbackTop = feedbackBottom - v.height
                            }
                            // layout() moves the view without touching its layout params, which is
                            // why ACTION_UP sets new params.
                            v.layout(feedbackLeft, feedbackTop, feedbackRight, feedbackBottom)
                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            v.postInvalidate()
                        }

                        MotionEvent.ACTION_UP ->
                        {
                            upTime = System.currentTimeMillis();
                            // After release, the view is re-anchored as a 40x116 dp view at the
                            // right edge, keeping the last feedbackTop as its margin. A relayout then
                            // does not snap it back to where it started.
                            val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(DensityUtils.dip2px(this@BaseActivity, 40f)
                                    , DensityUtils.dip2px(this@BaseActivity, 116f))
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                            lp.setMargins(0, feedbackTop, 0, 0)
                            vkbaseFeedBack?.setLayoutParams(lp)
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // The delta comes from the previous event. For example, with lastX 300
                            // and raw x 320, dx is 20, and a left of 100 becomes 120 before
                            // clamping.
                            var dx: Int = event.rawX.toInt() - lastX
                            var dy: Int = event.rawY.toInt() - lastY
                            feedbackLeft = v.left + dx
                            feedbackBottom = v.bottom + dy
                            feedbackRight = v.right + dx
                            feedbackTop = v.top + dy

                            if (feedbackLeft < 0) {
                                feedbackLeft = 0
                                feedbackRight = feedbackLeft + v.width
                            }
                            if (feedbackTop < 0) {
                                feedbackTop = 0
                                feedbackBottom = feedbackTop + v.height
                            }
                            if (feedbackRight > screenWidth) {
                                feedbackRight = screenWidth
                                feedbackLeft = feedbackRight - v.width
                            }
                            if (feedbackBottom > screenHeight) {
                                feedbackBottom = screenHeight
                                feedbackTop = feedbackBottom - v.height
                            }
                            v.layout(feedbackLeft, feedbackTop, feedbackRight, feedbackBottom)
                            // The last position is updated after each move, so the next delta is
                            // incremental rather than measured from the press point.
                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            v.postInvalidate()
                        }
                    }
                    // A return of true consumes the event. On down and move the difference is
                    // negative, so those events pass through. On release, a press of 150 ms
                    // returns false and the click can fire, while a 600 ms drag returns true and
                    // suppresses navigation.
                    return upTime - downTime > 200
                }

            })
            if (vkbaseFeedBack != null) {
                // Clicks are throttled to one per 500 ms, tracked, and then navigate to the mapped
                // route from this activity.
                ViewClickObservable.clicks(vkbaseFeedBack!!).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any?> {
                    override fun accept(any: Any?) {
                        ClickTracker.trackClick()
                        if (feedRouter != null) {
                            RouteNavigator.navigateTo(feedRouter, this@BaseActivity)
                        }
                    }
                }
                )
            }
        } catch (e: Exception) {

        }
        (findViewById<RelativeLayout>(R.id.base_out_parent)).addView(re_vkbaseFeedBack)
        // The feedback image address is parsed and loaded into the button after the container has
        // been added to base_out_parent.
        DraweeImageLoader.display(DraweeImageLoader.parse(FeedBackRouterMapData.getFeedImg()), vkbaseFeedBack)
    }

    override fun finish() {
        super.finish()
    }

}
