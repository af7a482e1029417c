/*
 * Shows a scrolling home list that is filled through a presenter. getShenHomeData asks the
 * presenter for home data and syncs booked classes, and the success callback fills a ShenAdapter,
 * which maps each ShenHomeData subtype to its own layout and view holder. After home data arrives,
 * a recent-class row is requested when a token exists and is kept as the last item across
 * refreshes, while AI messages patch the first row. List scrolling and pull-header movement both
 * call setTitleBgHeight, which resizes and recolours the background behind the title bar. The
 * loading dialog, error view and root view are toggled together, and mIsShowLoading limits the
 * dialog to the first load and to loads after an error.
 */
package com.cyvonex.vipenglish.shen.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.inter.ShenInter
import com.cyvonex.vipenglish.shen.interfaces.OnFragmentHiddenListener
import com.cyvonex.vipenglish.shen.model.RecentClassListModel
import com.cyvonex.vipenglish.shen.model.ShenAIMessageModel
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.viewholder.ShenBannerViewHolder
import com.cyvonex.vipenglish.shen.viewholder.ShenCourseIntroduceViewHolder
import com.cyvonex.vipenglish.shen.viewholder.ShenFeeStudentViewHolder
import com.cyvonex.vipenglish.shen.viewholder.ShenFreeStudentViewHolder
import com.cyvonex.vipenglish.shen.viewholder.ShenRecentClassViewHolder
import com.cyvonex.vipenglish.shen.viewholder.ShenStudyInfoViewHolder
import org.greenrobot.eventbus.EventBus
import unnamed.CourseCalendarSync
import unnamed.EnergyRefreshEvent
import unnamed.LoadingDialogUtils2
import unnamed.MultiPurposeListener
import unnamed.NetworkUtils5
import unnamed.PaidStateNotifier
import unnamed.ShenPresenter
import unnamed.ToastUtils
import unnamed.ViewAnimHelper
import unnamed.CollectionUtils

/**
 * Registered with ARouter under this path, so other modules can obtain the fragment by route
 * instead of by class.
 */
@Route(path = "/app/shen")
class ShenFragment : MVPBaseFragment<ShenInter, ShenPresenter>(), ShenInter {
    private lateinit var mTitleBar: AppCompatTextView
    private lateinit var mErrorView: CommonErrorView
    private lateinit var mRootView: View
    private lateinit var mShenTopBgView: View

    /**
     * Computed once in initView as the status bar height plus 16dp; setTitleBgHeight adds it to
     * the title bar height to get the minimum height of the top background.
     */
    private var titleMargin = 0

    private val mLoadingDialogUtils = LoadingDialogUtils2()
    private lateinit var mSmartLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Set at the start of initView; onHiddenChanged ignores calls before that, because its work
     * touches lateinit views that are assigned there.
     */
    private var isInitView = false
    /**
     * True at first and after an error, false after a success, so pull-to-refresh reloads run
     * without the blocking dialog.
     */
    private var mIsShowLoading = true

    /**
     * Listeners are only ever added here and are told about every hidden change once the views
     * exist.
     */
    private val hiddenListeners: MutableList<OnFragmentHiddenListener> = ArrayList()

    override fun getLayoutContentId(): Int = R.layout.shen_fragment

    override fun initView(view: View) {
        isInitView = true
        mRootView = view.findViewById(R.id.shen_fragment_root)
        // Stays invisible until the first successful load, when dismissErrorView fades it in.
        mRootView.visibility = View.INVISIBLE
        mTitleBar = view.findViewById(R.id.shen_titleBar)
        mErrorView = view.findViewById(R.id.shen_errorView)
        mErrorView
                .setCommonType(CommonErrorView.TYPE_DATA_ERROR)
                .setRightClickListener{
                    // Retry from the error view runs the same full reload as pull-to-refresh.
                    getShenHomeData()
                }.build()

        //状态栏的高度决定了margin
        val params = mTitleBar.layoutParams as RelativeLayout.LayoutParams
        // For example, a 72px status bar plus 16dp at density 3 (48px) gives a 120px top margin.
        titleMargin =
            DensityUtils.statusBarHeight(context) + DensityUtils.dpToPx(context, 16f)
        params.topMargin = titleMargin

        mShenTopBgView = view.findViewById(R.id.shen_top_bg_view)
        mSmartLayout = view.findViewById(R.id.shen_swipeRefresh)
        mRecyclerView = view.findViewById(R.id.shen_recyclerView)
        // Turning off change animations lets updateItem on the recent-class row or the first row
        // rebind in place instead of cross-fading.
        if (null != mRecyclerView.itemAnimator && mRecyclerView.itemAnimator is SimpleItemAnimator) {
            (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = layoutManager

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling moves the banner or diamond row, so the top background height is
                // recomputed on every scroll step.
                setTitleBgHeight()
            }
        })

        mSmartLayout.setOnRefreshListener { getShenHomeData() }
        mSmartLayout.setOnMultiPurposeListener(object : MultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // Dragging the refresh header also shifts the list rows, so the background follows
                // the header while it moves.
                setTitleBgHeight()
            }
        })
        mSmartLayout.setRefreshHeader(ClassicsHeader(activity))
        mSmartLayout.setHeaderHeight(80f)
    }

    /**
     * The when in getItemViewType has no else branch, so it must cover every subtype of
     * ShenHomeData; a new subtype needs a branch here, in newViewHolder and in getItemLayoutId.
     */
    class ShenAdapter(context: Context?, val shenFragment: ShenFragment) :
        BaseRecyclerAdapter<ShenHomeData, RecyclerView.ViewHolder>(context) {
        override fun getItemViewType(position: Int): Int {
            return when (val dataItem = getItem(position)) {
                is ShenHomeData.BannerData-> BANNER_TYPE
                is ShenHomeData.StudyData -> STUDY_INFO_TYPE
                is ShenHomeData.DiamondData -> FEE_STUDENT_TYPE
                is ShenHomeData.TeacherData-> FREE_STUDENT_TYPE
                is ShenHomeData.CourseData-> COURSE_INTRODUCE_TYPE
                is ShenHomeData.RecentCourseData -> RECENT_CLASS_TYPE
            }
        }

        /**
         * RECENT_CLASS_TYPE reaches the else branch. The study-info and free-student holders are
         * added as observers of the fragment lifecycle, so every holder created this way gets its
         * lifecycle events.
         */
        override fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            BANNER_TYPE -> ShenBannerViewHolder(view,shenFragment)
            STUDY_INFO_TYPE -> {
                val shenStudyInfoViewHolder = ShenStudyInfoViewHolder(view)
                shenFragment.lifecycle.addObserver(shenStudyInfoViewHolder)
                shenStudyInfoViewHolder
            }
            FEE_STUDENT_TYPE -> ShenFeeStudentViewHolder(view)
            FREE_STUDENT_TYPE -> {
                val shenFreeStudentViewHolder = ShenFreeStudentViewHolder(view,shenFragment)
                shenFragment.lifecycle.addObserver(shenFreeStudentViewHolder)
                shenFreeStudentViewHolder
            }
            COURSE_INTRODUCE_TYPE -> ShenCourseIntroduceViewHolder(view)
            else -> ShenRecentClassViewHolder(view)
        }

        /**
         * Must pair each type with the layout its holder in newViewHolder expects; recent-class
         * again falls into else.
         */
        override fun getItemLayoutId(viewType: Int): Int = when (viewType) {
            BANNER_TYPE -> R.layout.shen_header_banner_item_layout
            STUDY_INFO_TYPE -> R.layout.shen_header_info_item_layout
            FEE_STUDENT_TYPE -> R.layout.shen_diamond_list_layout
            FREE_STUDENT_TYPE -> R.layout.shen_free_item_layout
            COURSE_INTRODUCE_TYPE -> R.layout.shen_course_introduce_item_layout
            else -> R.layout.shen_recent_class_item_layout
        }

        companion object {
            const val BANNER_TYPE = 0
            const val STUDY_INFO_TYPE = 1
            const val FEE_STUDENT_TYPE = 2
            const val FREE_STUDENT_TYPE = 3
            const val COURSE_INTRODUCE_TYPE = 4
            const val RECENT_CLASS_TYPE = 5
        }
    }

    /**
     * On every resume the current paid state is pushed out and an EnergyRefreshEvent is posted on
     * the default EventBus.
     */
    override fun onResume() {
        super.onResume()
        PaidStateNotifier.notifyPaidState(AccountAccessor.getInstance().isPaidSync())
        EventBus.getDefault().post(EnergyRefreshEvent("routerUrl"))
    }

    override fun initData() {}

    override fun onStart() {
        super.onStart()
        // A hidden fragment does not load here; it loads when onHiddenChanged reports it shown.
        if (!isHidden) getShenHomeData()
    }

    /**
     * The error view is hidden first; the dialog appears only while mIsShowLoading is still true.
     */
    private fun showProgress() {
        mErrorView.visibility = View.GONE
        if (mIsShowLoading) mLoadingDialogUtils.show(activity)
    }

    private fun dismissErrorView() {
        mLoadingDialogUtils.dismiss()
        mIsShowLoading = false
        mErrorView.visibility = View.GONE
        // Fades in only on the change from hidden to shown, so later refreshes do not replay the
        // animation.
        if (mRootView.visibility != View.VISIBLE){
            ViewAnimHelper.animate(mRootView, 100, 0, 0f, 1f)
        }
        mRootView.visibility = View.VISIBLE
    }

    /**
     * Picks the network error type when no network is available, else the data error type, then
     * hides the content and re-arms the dialog for the next retry.
     */
    private fun showErrorView() {
        //错误检查
        if (!NetworkUtils5.isNetworkAvailable(context)) {
            mErrorView.setCommonType(CommonErrorView.TYPE_NET_ERROR)
        } else {
            mErrorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR)
        }
        mErrorView.visibility = View.VISIBLE

        mRootView.visibility = View.INVISIBLE

        mIsShowLoading = true
        mLoadingDialogUtils.dismiss()
    }

    fun addHiddenListener(onFragmentHiddenListener : OnFragmentHiddenListener){
        hiddenListeners.add(onFragmentHiddenListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Before initView has run, hidden changes are ignored.
        if (!isInitView) return
        if (!hidden){
            // Order on showing: paid state first, then listeners, then the reload.
            PaidStateNotifier.notifyPaidState(AccountAccessor.getInstance().isPaidSync())
        }
        hiddenListeners.forEach {
            it.onShenFragmentHidden(hidden)
        }
        if (!hidden) getShenHomeData()
    }

    override fun createPresenter(): ShenPresenter = ShenPresenter()

    @SuppressLint("NotifyDataSetChanged")
    override fun onGetShenHomeDataSuccess(data: ArrayList<ShenHomeData>?, hasError: Int) {
        mSmartLayout.finishRefresh()
        dismissErrorView()
        val adapter = getCurrentAdapter()
        if (CollectionUtils.isEmpty(adapter.items)) {
            adapter.resetItems(data)
        } else {
            val size = adapter.items.size
            val recentCourseData = adapter.items[size-1]
            adapter.items.clear()
            adapter.items.addAll(data?: arrayListOf())
            if (recentCourseData is ShenHomeData.RecentCourseData){
                adapter.items.add(recentCourseData)
            }
            adapter.notifyDataSetChanged()
        }
        if (AccountAccessor.getInstance().hasToken()) {
            // The recent-class request is chained after home data and only made for a logged-in
            // account; its result replaces the carried last row.
            mPresenter.loadRecentClassList(mPresenter.getCurrentStudentId())
        }
    }

    override fun onGetShenHomeDataFailed(errorMsg: String) {
        mSmartLayout.finishRefresh()
        showErrorView()
    }

    override fun onGetRecentClassDataSuccess(recentClassModel: RecentClassListModel?) {
        // A null model leaves the list unchanged.
        if (null == recentClassModel) return
        val recentCourseData = ShenHomeData.RecentCourseData(null, recentClassModel)
        val adapter = getCurrentAdapter()
        if (CollectionUtils.isNullOrEmpty(adapter.items, true))
            adapter.addItem(recentCourseData)
        else {
            // The row is updated in place when the last item is already a recent-class row and
            // appended otherwise, which keeps it last as the home-data merge expects.
            if (adapter.getItem(adapter.itemCount-1) is ShenHomeData.RecentCourseData){
                adapter.updateItem(recentCourseData, adapter.itemCount-1)
            }else{
                adapter.addItem(recentCourseData)
            }
        }
    }

    override fun onGetRecentClassDataFailed(errorMsg: String) {
        ToastUtils.showToast(context, errorMsg)
    }

    override fun onGetAIMessageDataSuccess(aiMessageList: ArrayList<ShenAIMessageModel>?) {
        // Messages are attached only when both the message list and the adapter items are
        // non-empty.
        if (CollectionUtils.isNullOrEmpty(aiMessageList, true)) return
        val adapter = getCurrentAdapter()
        val items = adapter.items
        if (CollectionUtils.isNullOrEmpty(items, true)) return
        (items[0] as? ShenHomeData.StudyData)?.aiMessage = aiMessageList
        adapter.updateItem(items[0], 0)
    }

    override fun onGetAIMessageDataFailed(errorMsg: String) {
        ToastUtils.showToast(context, errorMsg)
    }

    /**
     * The adapter is created on first use and attached to the list; later calls cast the existing
     * adapter, so only a ShenAdapter may ever be set on this RecyclerView.
     */
    private fun getCurrentAdapter(): ShenAdapter {
        return if (null == mRecyclerView.adapter) {
            val shenAdapter = ShenAdapter(activitySafely, this)
            mRecyclerView.adapter = shenAdapter
            shenAdapter
        } else {
            mRecyclerView.adapter as ShenAdapter
        }
    }

    /**
     * Starts the home-data request and the booked-class sync, then shows progress; results arrive
     * through the onGet callbacks.
     */
    private fun getShenHomeData() {
        mPresenter.loadShenHomeData(mPresenter.getCurrentStudentId(), 0)
        CourseCalendarSync.getInstance().fetchBookedClass(activitySafely)
        showProgress()
    }

    /**
     * Returns early until the title bar has been laid out. The minimum height is the title bar
     * height plus titleMargin, and the reference row is position 0, or position 1 when row 0 is a
     * banner that does not need login. For a banner or diamond row, the background reaches that
     * row's screen bottom minus 32dp when login is needed, else its vertical middle. It is tinted
     * when that is taller than the minimum; otherwise it stays at the minimum in white.
     */
    private fun setTitleBgHeight() {
        if (mTitleBar.height <= 0) return
        val height = mTitleBar.height + titleMargin
        val firstPositionItemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(0)

        val topBgItemViewHolder =
            if (firstPositionItemViewHolder is ShenBannerViewHolder && !firstPositionItemViewHolder.needsLogin()) {
                mRecyclerView.findViewHolderForAdapterPosition(1)
            } else {
                firstPositionItemViewHolder
            }
        val location = IntArray(2)
        if (topBgItemViewHolder is ShenBannerViewHolder
            || topBgItemViewHolder is ShenFeeStudentViewHolder
        ) {

            val itemView = topBgItemViewHolder.itemView
            itemView.getLocationOnScreen(location)

            val newTopBgHeight = if (topBgItemViewHolder is ShenBannerViewHolder
                && topBgItemViewHolder.needsLogin()
            ) {
                location[1] + itemView.height - DensityUtils.dpToPx(
                    context, 32f
                )
            } else {
                location[1] + itemView.height / 2
            }
            // Example: a 120px title bar plus 120px margin gives 240; a diamond row at y=300 with
            // height 200 gives 400, a tinted background of 400. Once it scrolls to y=-100, the
            // value is 0, so it drops to a white 240.
            if (newTopBgHeight > height) {
                mShenTopBgView.layoutParams.height = newTopBgHeight
                mShenTopBgView.setBackgroundColor(resources.getColor(R.color.shen_top_bg_color, null))

            } else {
                mShenTopBgView.layoutParams.height = height
                mShenTopBgView.setBackgroundColor(resources.getColor(R.color.white, null))
            }
            mShenTopBgView.requestLayout()
        } else {
            //纯白色背景
            if (mShenTopBgView.height != height) {
                mShenTopBgView.layoutParams.height = height
                mShenTopBgView.requestLayout()
            }
            mShenTopBgView.setBackgroundColor(resources.getColor(R.color.white, null))
        }
    }
}
