/*
 * Base fragment that inflates one shared outer layout, places the subclass's own layout inside it,
 * and then runs the subclass hooks in a fixed order: handleView, business, then returnOnClickView,
 * whose views get throttled clicks routed to getIView(). It also records Retrofit calls and
 * cancels them in onDestroy. It shows and hides placeholders and a loading dialog through the
 * outer layer. It stays registered with the default EventBus from attach until detach. Subclasses
 * supply the layout id, the startup logic and the IView that receives clicks.
 */
package com.cyvonex.study.baseelement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.trello.rxlifecycle2.components.support.RxFragment
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import unnamed.ClickTracker
import unnamed.ViewClickObservable

@Instrumented
abstract class BaseFragment : RxFragment() {

    /**
     * Set to the application context in onAttach(Activity); onViewCreated dereferences it with !!,
     * so it must be set before the view is created.
     */
    var mContext: Context? = null
    fun getCurrentContext(): Context? {
        return mContext
    }

    /**
     * Created lazily by addRetrofitCall; cancelRetrofitCall cancels entries but does not remove
     * them, so the list only grows while the fragment lives.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null

    fun addRetrofitCall(call: Call<*>?) {
        if (call == null) {
            return
        }
        if (retrofitCall == null) {
            retrofitCall = ArrayList()
        }
        retrofitCall?.add(call)
    }

    fun cancelRetrofitCall() {
        // A null or empty list makes this a no-op, and calls that are already cancelled are
        // skipped.
        if (retrofitCall != null && retrofitCall!!.isNotEmpty()) {
            for (call in retrofitCall!!) {
                if (!call.isCanceled) {
                    call.cancel()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass layout is added before handleView runs, so handleView can find its views;
        // the safe call skips this when the outer layer id is absent.
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.setContentView(mContext!!, setLayoutRes())
        handleView()
        business()
        // The subclass appends the views it wants clickable to the fresh list and returns it; the
        // result is stored before clicks are wired.
        mArrClickHandle = returnOnClickView(ArrayList())
        click(mArrClickHandle, getIView())
    }

    var mArrClickHandle: ArrayList<View> = ArrayList()

    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>

    fun click(views: ArrayList<View>, view: IView?) {
        // Each view gets its own throttled stream: taps at 0, 200 and 600 ms deliver only the taps
        // at 0 and 600, because throttleFirst drops events within 500 ms of the last one passed;
        // each delivered tap also calls ClickTracker.trackClick.
        views.indices.forEach { ViewClickObservable.clicks(views[it]).throttleFirst(500, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe { _ -> view?.clickEvent(views[it]); ClickTracker.trackClick() } }
    }

    fun showEmpty(symbol: BaseSubstituteEnum, title: String, listener: View.OnClickListener?) {
        // Unlike dismissEmpty there is no safe call here, so the outer layer must be present in
        // the current view.
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol, title, listener)
    }

    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol, null, listener)
    }

    fun dismissEmpty() {
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.dismissEmptyUi()
    }

    fun getEmptyView(): EmptyView? {
        return if (requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null) {
            requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer).viewEmpty
        } else {
            null
        }
    }

    /**
     * 点击对话框外部时是否关闭
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    private var loadingDialogUtils: LoadingDialogUtils? = null
    var progressDialog: Dialog? = null

    /**
     * 显示对话框
     */
    fun showProgressDialog() {
        // The helper is created on first use and reused afterwards; dialogIsOutsideHide lets
        // subclasses decide whether a touch outside closes the dialog.
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(activity, dialogIsOutsideHide())
    }

    /**
     * 取消对话框
     */
    fun dismissProgressDialog() {
        try {
            // If showProgressDialog was never called, the helper is null, the !! throws, and the
            // catch only prints the stack trace.
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun getIView(): IView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every subclass shares this one root layout, and its own layout is added later in
        // onViewCreated.
        return inflater.inflate(R.layout.base_fragment, container, false)
    }

    /**
     * Because of this empty sticky String subscriber, register in onAttach always finds at least
     * one subscriber method, which EventBus requires.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    fun onEvent(event: String) {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.mContext = activity?.applicationContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The isRegistered check avoids registering twice when the fragment is attached again;
        // afterwards the string "0" is posted to every String subscriber, this one included.
        if (!EventBus.getDefault().isRegistered(this)) {    // EventBus注册
            EventBus.getDefault().register(this)
        }
        EventBus.getDefault().post("0")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every call recorded through addRetrofitCall once the fragment is destroyed.
        this.cancelRetrofitCall()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /***
     * 回收
     */
    override fun onDetach() {
        super.onDetach()
        // Unregisters without an isRegistered check, relying on onAttach(Context) having
        // registered before detach.
        EventBus.getDefault().unregister(this)
    }

}
