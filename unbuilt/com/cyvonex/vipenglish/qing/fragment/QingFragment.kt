/*
 * Shows a tab with a list of classes, a counter of today's tasks and a sliding panel. Data is
 * requested from the presenter on every resume and every time the fragment is unhidden. The
 * presenter answers through onGetMineDataSuccess or onGetMineDataFailed, which switch between the
 * list and the error view. initView must bind the views before initData, because initData wires
 * the adapter and calls changeIP. changeIP sets up the panel only if the panel was not dismissed
 * today: scrolling slides the panel out, tapping closeDefault slides it back, and tapping
 * showClose hides both and saves the time.
 */
package com.cyvonex.vipenglish.qing.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView
import com.cyvonex.vipenglish.qing.R
import com.cyvonex.vipenglish.qing.bean.Classes
import com.cyvonex.vipenglish.qing.bean.QingListBean
import unnamed.ArouterHelper
import unnamed.DensityUtil
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.PrefsUtils
import unnamed.QingPresenter
import unnamed.QingTracker
import unnamed.QingView
import unnamed.RouteNavigator
import unnamed.TimeUtils
import unnamed.UrlUtils

@Route(path = "/app/qing")
class QingFragment : MVPBaseFragment<QingView, QingPresenter>(), QingView {

    private val TAG = "QingFragment"
    /**
     * Handed to the adapter as its starting list before any data has arrived.
     */
    private val dataList: ArrayList<Classes> = ArrayList()
    private lateinit var mineItemAdapter: QingItemAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var debug: View
    private lateinit var emptyView: CommonErrorView
    private lateinit var taskTv: TextView
    private lateinit var taskNum: TextView
    private lateinit var showClose: ImageView
    private lateinit var closeDefault: ImageView
    private lateinit var showDefault: ImageView
    private lateinit var showRelativeLayout: RelativeLayout
    /**
     * Assigned only inside the runnable that addAnimation posts; changeIPView reads them, and it
     * is called only from the listeners that changeIP registers after that post.
     */
    private lateinit var closeAnimatorSet: AnimatorSet
    private lateinit var showAnimatorSet: AnimatorSet
    private lateinit var translateAnimation: TranslateAnimation

    override fun initView(view: View) {
        // Pads the root by the status bar height so the content starts below the status bar.
        val padding = DensityUtil.getStatusBarHeight(context)
        view.setPadding(0, padding, 0, 0)
        recyclerView = view.findViewById(R.id.qing_recycler)
        taskNum = view.findViewById(R.id.qing_task_num)
        taskTv = view.findViewById(R.id.qing_task_title)
        debug = view.findViewById(R.id.qing_debug)
        emptyView = view.findViewById(R.id.qing_empty_view)
        showDefault = view.findViewById(R.id.qing_image_show)
        showClose = view.findViewById(R.id.qing_image_show_close)
        closeDefault = view.findViewById(R.id.qing_image_close)
        showRelativeLayout = view.findViewById(R.id.qing_rela_show)
        emptyView
            .builder()
            .setErrorText(R.string.commonui_network_error)
            .setButtonText(R.string.commonui_refresh)
            .setOnRetryClickListener { mPresenter.getMineData() }
            .build();
        debug.setVisibility(View.GONE)
    }

    /**
     * True while the panel may be slid out. A scroll clears it, so later scroll events don't
     * restart the close animation, and a tap on closeDefault sets it again.
     */
    private var ischange = true
    override fun initData() {
        val layoutManager = LinearLayoutManager(activitySafely)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        mineItemAdapter = QingItemAdapter(activitySafely, mPresenter)
        mineItemAdapter.setDataList(dataList)
        recyclerView.adapter = mineItemAdapter
        changeIP()
    }

    fun addAnimation(){
        // Posted so the views are laid out first; before layout their widths are 0 and every
        // translation would move by 0.
        showRelativeLayout.post(Runnable {
            //设置显示Animation
            val animatorX = ObjectAnimator.ofFloat(
                closeDefault!!, "translationX",
                0f,closeDefault!!.width.toFloat()
            )
            animatorX.duration = 250
            val animatorX1 = ObjectAnimator.ofFloat(
                showRelativeLayout!!, "translationX",
                showRelativeLayout!!.width.toFloat(),0f
            )
            animatorX1.duration = 100;
            showAnimatorSet = AnimatorSet();

            // Show sequence: closeDefault slides right by its own width (250 ms), then the panel
            // slides from its full width back to 0 (100 ms).
            showAnimatorSet.play(animatorX) //播放当前动画
                .before(animatorX1); //播放下一个动画
            //设置关闭Animation
            val animatorXShow = ObjectAnimator.ofFloat(
                closeDefault!!, "translationX",
                closeDefault!!.width.toFloat(),0f
            )
            animatorXShow.duration = 100;
            val animatorX1Show = ObjectAnimator.ofFloat(
                showRelativeLayout!!, "translationX",
                0f,showRelativeLayout!!.width.toFloat()
            )
            animatorX1Show.duration = 250;
            closeAnimatorSet = AnimatorSet();

            // Close sequence, the reverse: the panel slides right by its own width (250 ms), then
            // closeDefault slides from its width back to 0 (100 ms).
            closeAnimatorSet.play(animatorX1Show) //播放当前动画
                .before(animatorXShow); //播放下一个动画
            // changeIP leaves closeDefault INVISIBLE, so the toggle first appears only after the
            // panel has finished leaving.
            animatorXShow.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {
                    closeDefault.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }
            })
        })
    }

    fun changeIP(){
        // The key holds the time of the last dismissal and defaults to 0 when none was saved. If
        // that time falls today, no panel setup or listeners are added.
        if(TimeUtils.isToday( PrefsUtils.getLong(activitySafely,"closeQingIPTIme",0L))){
            return
        }
        closeDefault.visibility = View.INVISIBLE
        showRelativeLayout.visibility = View.VISIBLE
        addAnimation()
        recyclerView!!.addOnScrollListener(object :RecyclerView.OnScrollListener(){

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires only when the list can scroll both ways, that is, neither at its top nor
                // its bottom. At the top canScrollVertically(-1) is false, so the panel stays.
                if (recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    changeIPView(true)
                }
            }
        })
        showClose.setOnClickListener {
            showRelativeLayout.visibility = View.GONE
            closeDefault.visibility = View.GONE
            // On a later day isToday no longer matches, so the panel is set up again the next time
            // initData runs.
            PrefsUtils.putLong(activitySafely,"closeQingIPTIme",System.currentTimeMillis())
        }
        closeDefault.setOnClickListener {
            changeIPView(false)
        }
    }

    fun changeIPView(fromScroll:Boolean){
        // Ignores requests while either sequence runs, so two sets never drive the same
        // translationX at once.
        if(closeAnimatorSet.isRunning||showAnimatorSet.isRunning){
            return
        }
        // Once showClose has hidden the panel, scrolls and taps do nothing.
        if(showRelativeLayout.visibility!= View.VISIBLE){
            return
        }
        // A scroll closes the panel only once, until a tap on closeDefault arms it again; a tap
        // always replays the show sequence.
        if(fromScroll&&ischange){
            ischange = false
            closeAnimatorSet?.start()
        }else if(!fromScroll){
            ischange = true
            showAnimatorSet?.start()
        }
    }

    override fun getLayoutContentId(): Int = R.layout.home_qing

    override fun createPresenter(): QingPresenter {
        return QingPresenter()
    }

    //打开调试界面
    private fun openDebug() {
        RouteNavigator.navigate("/app/debug", activity)
    }

    override fun onGetMineDataFailed(msg: String?) {
        LogUtil.log(TAG, "msg:" + msg)
        emptyView.setErrorText(R.string.commonui_network_error)
        emptyView.setVisibility(View.VISIBLE)
        recyclerView.visibility = View.INVISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onGetMineDataSuccess(data: QingListBean) {

        LogUtil.log(TAG, "msg:" + data.courseListUrl)
        // When the class list is empty, the no-data text replaces the list.
        if (ListUtils.isEmpty(data.classes, true)) {
            emptyView.setErrorText(R.string.commonui_no_data)
            emptyView.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.INVISIBLE)
            return
        }
        emptyView.setVisibility(View.GONE)
        recyclerView.visibility = View.VISIBLE
        val classes = data.classes as ArrayList<Classes>
        // The adapter gets the whole bean as well as the classes, then redraws everything.
        mineItemAdapter?.setListBean(data)
        mineItemAdapter?.replaceData(classes)
        mineItemAdapter?.notifyDataSetChanged()
        // The count is capped for display. For example, 150 shows "99+" and 7 shows "7". A count
        // of 0 shows "0", but the next line hides it.
        taskNum.setText(if(data.todayTaskNum > 99 ) "99+" else ""+data.todayTaskNum)
        taskNum.setVisibility(if(data.todayTaskNum > 0 ) View.VISIBLE else View.INVISIBLE)
        // The listener is replaced on each success, so it always uses the latest todayTaskUrl.
        taskTv.setOnClickListener {
            if (AccountAccessor.Companion.getInstance().hasToken()) {
                val map = HashMap<String, String>()
                // The task URL is encoded and passed as the "url" parameter of the /app/browser
                // route.
                val loadUrl = UrlUtils.encode(data.todayTaskUrl)
                map["url"] = loadUrl
                val h5CommonUrl = UrlUtils.createRouter(
                    "/app/browser",
                    map
                )
                RouteNavigator.navigateUrl(h5CommonUrl)
                QingTracker.trackTaskClick()
            } else {

                // Without a token, the guide route opens instead, with isActivity set to true.
                ArouterHelper.getInstance().build("/app/guide")
                    .withBoolean("isActivity", true)
                    .navigation(activity);
            }
        }

    }



    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding a fragment inside its host does not call onResume, so the data is
        // refreshed and a page view tracked here as well.
        if (!hidden) {
            mPresenter.getMineData()
            QingTracker.trackPageShow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also refreshes whenever the host resumes, so both paths can report a page show for the
        // same appearance.
        mPresenter.getMineData()
        QingTracker.trackPageShow()
    }
}
