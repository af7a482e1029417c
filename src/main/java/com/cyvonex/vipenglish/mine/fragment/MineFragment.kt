/*
 * Shows the "Mine" home screen: the user's profile, class hours, coffee count, banners, a grouped
 * action menu and a kid switcher. Each time the fragment becomes visible, getMineData asks the
 * presenter for home data, menu data and student info. The presenter's results come back through
 * the MineInter callbacks, which fill the views. mIsShowLoading links the loading dialog to the
 * error and content states. Student info rewrites the stored account's baby list, and that list
 * controls the change-kid button and the kid dialog.
 */
package com.cyvonex.vipenglish.mine.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.account.model.BabyInfo
import com.cyvonex.vipenglish.account.model.CookieInfo
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView
import com.cyvonex.vipenglish.mine.R
import com.cyvonex.vipenglish.mine.adapter.BannerAdapter
import com.cyvonex.vipenglish.mine.inter.MineInter
import com.cyvonex.vipenglish.mine.kiddialog.ChangeKidDialog
import com.cyvonex.vipenglish.mine.model.MineHomeModel
import com.cyvonex.vipenglish.mine.model.MineItemData
import com.cyvonex.vipenglish.mine.model.StudentInfo
import com.cyvonex.vipenglish.mine.widget.ViewIndicator
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.AccountChangedEvent
import unnamed.AppDispatchers
import unnamed.EnergyRefreshEvent
import com.bumptech.glide.Glide
import unnamed.ImageOptions
import unnamed.KidItem
import unnamed.LoadingDialogUtils2
import unnamed.MemberImageLoader
import unnamed.MinePresenter
import unnamed.MineTracker
import unnamed.NetworkUtils5
import unnamed.UrlRouter
import unnamed.ViewAnimHelper
import unnamed.launch

/**
 *
 * Description: 我的首页 Fragment
 */
@Route(path = "/app/my")
class MineFragment : MVPBaseFragment<MineInter, MinePresenter>(), MineInter {

    private lateinit var mSettingView: AppCompatImageView
    private lateinit var mAvatarView: AppCompatImageView
    private lateinit var mUserNameView: AppCompatTextView
    private lateinit var mUserMember: AppCompatImageView
    private lateinit var mUserChangeKid: View
    private lateinit var mJoinTimeView: AppCompatTextView
    private lateinit var mLevelView: AppCompatTextView

    private lateinit var mRemainderContainer: View
    private lateinit var mRemainderView: AppCompatTextView
    private lateinit var mProgressView: AppCompatTextView

    private lateinit var mCoffeeContainer: View
    private lateinit var mCoffeeCountView: AppCompatTextView

    private lateinit var bannerViewContainer: ViewGroup
    private lateinit var bannerViewPager: ViewPager2
    private lateinit var bannerViewIndicator: ViewIndicator

    private lateinit var mActionContainer: androidx.appcompat.widget.LinearLayoutCompat
    private lateinit var mErrorView: CommonErrorView
    private lateinit var mRootView: View

    private val mLoadingDialogUtils = LoadingDialogUtils2()
    /**
     * True until the first successful home data arrives, and set back to true by showErrorView. So
     * the loading dialog appears on the first load and on retries after an error, while later
     * refreshes update the content silently.
     */
    private var mIsShowLoading = true
    /**
     * Set in initView so onHiddenChanged can skip getMineData before the lateinit views are bound,
     * which would otherwise throw.
     */
    private var isInitView = false

    override fun getLayoutContentId() = R.layout.mine_fragment_me

    override fun createPresenter() = MinePresenter()

    override fun initData() {
    }

    override fun initView(view: View) {
        isInitView = true

        // Pushes the title below the status bar plus 16dp. The cast requires the title's parent to
        // be a LinearLayoutCompat.
        view.findViewById<View>(R.id.mine_title_layout).apply {
            (layoutParams as androidx.appcompat.widget.LinearLayoutCompat.LayoutParams).apply {
                topMargin = DensityUtils.getStatusBarHeight(this@MineFragment.context) + DensityUtils.dp2px(this@MineFragment.context, 16f)
            }
        }

        mSettingView = view.findViewById(R.id.mine_setting_imageView)
        mAvatarView = view.findViewById(R.id.mine_user_avatar_imageView)
        mUserNameView = view.findViewById(R.id.mine_user_name_textView)
        mUserMember = view.findViewById(R.id.mine_user_member_icon)
        mUserChangeKid = view.findViewById(R.id.mine_change_kid_img)
        mJoinTimeView = view.findViewById(R.id.mine_user_join_time_textView)
        mLevelView = view.findViewById(R.id.mine_user_level_textView)
        mRemainderContainer = view.findViewById(R.id.mine_remainder_container)
        mRemainderView = view.findViewById(R.id.mine_remainder_textView)
        mProgressView = view.findViewById(R.id.mine_progress)
        mCoffeeContainer = view.findViewById(R.id.mine_coffee_beans_container)
        mCoffeeCountView = view.findViewById(R.id.mine_coffee_count_textView)
        bannerViewContainer = view.findViewById(R.id.banner_container)
        bannerViewPager = view.findViewById(R.id.banner_viewpager)
        bannerViewIndicator = view.findViewById(R.id.view_indicator)
        mActionContainer = view.findViewById(R.id.mine_action_container)
        mErrorView = view.findViewById(R.id.mine_errorview)
        mRootView = view.findViewById(R.id.mine_rootview)

        // The error view's right button retries the whole load, including the menu and student
        // info requests.
        mErrorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR)
                .setRightClickListener {
                    getMineData()
                }
                .build()

        mSettingView.setOnClickListener {
            UrlRouter.navigate("/mine/setting")
            MineTracker.trackSettingClick()
        }

        // Sets the first state from the cached account: the button shows only with more than one
        // baby. onGetStudentInfoSuccess updates it later.
        val accountInfo = AccountAccessor.getInstance().getAccountInfo()
        setChangeKidVisible(accountInfo != null && accountInfo.babyList.size > 1)
    }

    override fun onStart() {
        super.onStart()
        // When the fragment is hidden or shown by a transaction, onStart does not fire, so
        // onHiddenChanged handles those reloads.
        if (!isHidden) {
            getMineData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!isInitView) return

        if (!hidden) {
            getMineData()
            MineTracker.trackPageShow(AccountAccessor.getInstance().isPaidSync())
        }
    }

    override fun onResume() {
        super.onResume()

        MineTracker.trackPageShow(AccountAccessor.getInstance().isPaidSync())

        // Posts a refresh event with a fixed string to any EventBus subscribers on every resume.
        EventBus.getDefault().post(EnergyRefreshEvent("routerUrl"))
    }

    override fun onGetMineDataSuccess(data: MineHomeModel?) {
        // Null data is ignored, so the loading dialog and any error view stay as they were.
        data ?: return

        // Dismisses loading, clears mIsShowLoading so later refreshes show no dialog, and reveals
        // the content.
        dismissErrorView()

        // 主页会员图标
        if (data.memberCenterPicUrl.isNullOrEmpty()) {
            mUserMember.visibility = View.GONE
        } else {
            mUserMember.visibility = View.VISIBLE

            MemberImageLoader.load(getActivitySafely(), data.memberCenterPicUrl, mUserMember)

            // Each success replaces this listener, so a click uses the latest URL. A null
            // memberCenterUrl makes the click do nothing.
            mUserMember.setOnClickListener {
                data.memberCenterUrl?.let {
                    UrlRouter.navigate(it)
                }
            }
        }

        // 头像
        Glide.with(getActivitySafely())
                .load(data.avatar)
                .apply(ImageOptions().circleCrop())
                .placeholder(R.drawable.mine_avatar_default_icon)
                .into(mAvatarView)

        // 头像跳转个人中心
        mAvatarView.setOnClickListener {
            data.individualUrl?.let {
                UrlRouter.router().build("/app/browser").withString("url", it).navigation()
            }
        }

        // 用户名称
        mUserNameView.text = data.name
        if (data.grade.isNullOrEmpty()) {
            mLevelView.visibility = View.GONE
        } else {
            mLevelView.visibility = View.VISIBLE
            mLevelView.text = data.grade
        }


        // 加入时间
        if (data.joinTime.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // the date is missing.
            mJoinTimeView.visibility = View.INVISIBLE
        } else {
            mJoinTimeView.visibility = View.VISIBLE

            val joinTimeString = getActivitySafely().resources.getString(R.string.mine_join_time_str, data.joinTime)
            mJoinTimeView.text = String.format(joinTimeString)
        }

        // 课程进度
        if (data.classProgress.isNullOrEmpty()) {
            mProgressView.visibility = View.INVISIBLE
        } else {
            mProgressView.visibility = View.VISIBLE
        }

        // 剩余课时
        if (data.leftClassHour == null) {
            mRemainderView.text = "0"
            mRemainderView.textSize = 24f
        } else if (data.leftClassHour.toInt() > 9999) {
            mRemainderView.text = "9999+"
            mRemainderView.textSize = 20f
        } else {
            mRemainderView.text = data.leftClassHour.toString()
            mRemainderView.textSize = 24f
        }

        // The listener does nothing when leftClassUrl is null, and the click is tracked only when
        // a URL opens.
        mRemainderContainer.setOnClickListener {
            data.leftClassUrl?.let {
                UrlRouter.router().build("/app/browser").withString("url", it).navigation()
                MineTracker.trackLeftClassClick()
            }
        }

        // 咖啡
        if (data.totalCoffee == null) {
            mCoffeeCountView.text = "0"
            mCoffeeCountView.textSize = 24f
        } else if (data.totalCoffee.toLong() > 9999) {
            mCoffeeCountView.text = "9999+"
            mCoffeeCountView.textSize = 20f
        } else {
            mCoffeeCountView.text = data.totalCoffee.toString()
            mCoffeeCountView.textSize = 24f
        }

        mCoffeeContainer.setOnClickListener {
            data.coffeeUrl?.let {
                UrlRouter.router().build("/app/browser").withString("url", it).navigation()
                MineTracker.trackCoffeeClick()
            }
        }

        // 轮播图
        if (data.scrollList.isNullOrEmpty()) {
            bannerViewContainer.visibility = View.GONE
        } else {
            bannerViewContainer.visibility = View.VISIBLE
            // A new adapter is built on every success, and the indicator is bound only after the
            // adapter is set.
            bannerViewPager.adapter = BannerAdapter(data.scrollList)
            bannerViewIndicator.setupViewPager(bannerViewPager)
        }
    }

    override fun onGetMineDataFailed(errorMsg: String?) {
        // Any home-data failure switches to the error view, whatever the message. Menu and
        // student-info failures leave the screen unchanged.
        showErrorView()
    }

    @SuppressLint("InflateParams")
    override fun onGetMineMenuDataSuccess(menuDataList: ArrayList<ArrayList<MineItemData>>?) {

        // A null or empty menu hides the container but leaves its old children in place.
        if (menuDataList == null || menuDataList.size == 0) {
            mActionContainer.visibility = View.INVISIBLE
            return
        }

        mActionContainer.apply {
            visibility = View.VISIBLE
            // Clears previous groups so repeated successes do not duplicate the menu.
            removeAllViews()
        }

        // Each outer list becomes one level-1 container of 48dp rows, with a 10dp spacer between
        // groups but none after the last. For example, 3 groups give 5 children: group, spacer,
        // group, spacer, group.
        for (index in 0 until menuDataList.size) {
            // 添加LinearLayout容器View
            val containerView = LayoutInflater.from(context).inflate(R.layout.mine_item_layout_level1, null) as androidx.appcompat.widget.LinearLayoutCompat
            val containerViewLp = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT, androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT)

            mActionContainer.addView(containerView, containerViewLp)

            // 添加子项View
            val levelSubItemList = menuDataList[index] ?: continue
            for (position in 0 until levelSubItemList.size) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_layout_level2, null)
                val icon = itemView.findViewById<AppCompatImageView>(R.id.mine_item_icon_imageView)
                val nameTextView = itemView.findViewById<AppCompatTextView>(R.id.mine_item_name_textView)
                val tagTextView = itemView.findViewById<AppCompatTextView>(R.id.mine_arrow_textView)
                val itemData = levelSubItemList[position]

                Glide.with(icon)
                        .load(itemData.icon)
                        .into(icon)

                nameTextView.text = itemData.title
                tagTextView.text = itemData.subtitle

                itemView.setOnClickListener {
                    // Rows without a URL do nothing when clicked. A click with a URL is tracked
                    // with the row title.
                    itemData.url?.let {
                        UrlRouter.openUrl(it, context)
                        MineTracker.trackMenuClick(itemData.title, it)
                    }
                }

                containerView.addView(itemView, androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivitySafely(), 48f)))
            }

            if (index < menuDataList.size - 1) {
                val emptyView = View(context)
                val emptyViewLp = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivitySafely(), 10f))
                mActionContainer.addView(emptyView, emptyViewLp)
            }
        }
    }

    override fun onGetMineMenuDataFailed(errorMsg: String?) {
    }

    override fun onGetStudentInfoSuccess(studentInfoModel: StudentInfo?) {
        // Rebuilds the account's baby list from the server's student info and saves it. A null
        // account, model or babys list leaves the stored info unchanged, and null entries are
        // skipped.
        AccountAccessor.getInstance().getAccountInfo()?.let { accountInfo ->
            studentInfoModel ?: return@let
            val babys = studentInfoModel.babys ?: return@let

            val babyList = mutableListOf<BabyInfo>()

            babys.forEach {
                it ?: return@forEach

                val setCookies = it.setCookies
                val baby = it.baby

                val cookieList = mutableListOf<CookieInfo>()
                setCookies?.forEach {
                    cookieList.add(CookieInfo(it.url, it.setCookie))
                }

                // toInt() drops any fractional part before toString(), so id and adultIdentify are
                // stored in integer form. showChangeKidDialog compares against exactly that form,
                // through currentBabyId and "1".
                val babyInfo = BabyInfo(
                        baby.id.toInt().toString(),
                        it.lifeCycle,
                        baby.avatar,
                        baby.englishName,
                        baby.courseTypeName,
                        baby.courseTypeImg,
                        baby.chineseName,
                        baby.gender,
                        baby.adultIdentify.toInt().toString(),
                        cookieList
                )

                babyList.add(babyInfo)
            }

            // The in-memory account is replaced before the save, so readers of getAccountInfo see
            // the new list at once.
            accountInfo.babyList = babyList

            AppDispatchers.io().launch {
                // The account is saved on the IO dispatcher; the switch control is set on the
                // main thread.
                AccountAccessor.getInstance().saveAccountInfo(accountInfo)
                // The button follows the fresh list: more than one baby shows it.
                withContext(AppDispatchers.main()) { setChangeKidVisible(babyList.size > 1) }
            }
        }
    }

    override fun onGetStudentInfoError(errorMsg: String) {
    }

    // 获取我的相关数据
    fun getMineData() {
        // The loading dialog shows even when there is no current student id. In that case no
        // request runs, so the error view replaces it.
        showProgress()

        AccountAccessor.getInstance().getCurrentStudentId()?.let {
            mPresenter.getMineHomeData(it)
            mPresenter.getMineMenuData(it)
        } ?: showErrorView()

        // Student info is requested whenever a parent id exists, whether or not there is a current
        // student id.
        AccountAccessor.getInstance().getParentId()?.let {
            mPresenter.getStudentInfo(it)
        }
    }

    /**
     * 能切换孩子时，显示切换按钮，点击用户名或按钮弹出切换弹窗
     */
    fun setChangeKidVisible(isVisible: Boolean) {
        // Both the user name and the icon open the dialog. The else branch clears both listeners,
        // so tapping the name then does nothing; INVISIBLE keeps the icon's space.
        if (isVisible) {
            mUserNameView.setOnClickListener {
                showChangeKidDialog()
            }
            mUserChangeKid.setOnClickListener {
                showChangeKidDialog()
            }

            mUserChangeKid.visibility = View.VISIBLE
        } else {
            mUserChangeKid.visibility = View.INVISIBLE
            mUserNameView.setOnClickListener(null)
            mUserChangeKid.setOnClickListener(null)
        }
    }

    //若有多个孩子，点击后弹出切换孩子弹窗
    private fun showChangeKidDialog() {
        MineTracker.trackChangeKidClick()

        val accountInfo = AccountAccessor.getInstance().getAccountInfo()
        val currentBabyId = accountInfo?.currentBabyId
        // Only babies whose adultIdentify is "1" are listed. The current one is flagged by
        // matching its id against currentBabyId.
        val dataList = ArrayList<KidItem<BabyInfo>>()
        accountInfo?.babyList?.let {
            for (baby in it) {
                if ("1" == baby.adultIdentify) {
                    dataList.add(KidItem(baby.englishName, baby.avatar, currentBabyId == baby.id, baby))
                }
            }
        }
        // position indexes the filtered dataList, not the account's full babyList.
        val dialog = ChangeKidDialog(activity, R.style.CommonDialogTheme, dataList as List<KidItem<*>>) { _, position ->
            val kidBean = dataList[position]
            // Picking the kid who is already current does nothing. Otherwise the student is
            // switched on IO, the screen reloads on main, and AccountChangedEvent is posted after
            // that reload call returns.
            if (currentBabyId != kidBean.bean.id) {
                AppDispatchers.io().launch {
                    AccountAccessor.getInstance().changeStudent(kidBean.bean.id)
                    // getMineData shows the loading dialog, so it runs back on the main thread.
                    withContext(AppDispatchers.main()) { getMineData() }
                    EventBus.getDefault().post(AccountChangedEvent())
                }
            }
        }
        dialog.show()
    }

    private fun showErrorView() {

        // Connectivity at the moment of failure picks between the network and data error layouts.
        val isNetworkConnected = NetworkUtils5.isNetworkAvailable(context)
        if (!isNetworkConnected) {
            mErrorView.setCommonType(CommonErrorView.TYPE_NET_ERROR)
        } else {
            mErrorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR)

        }
        mErrorView.visibility = View.VISIBLE
        mRootView.visibility = View.INVISIBLE
        // Resets the flag so the next getMineData, for example a retry, shows the loading dialog
        // again.
        mIsShowLoading = true
        mLoadingDialogUtils.dismiss()
    }

    private fun dismissErrorView() {
        mLoadingDialogUtils.dismiss()
        mIsShowLoading = false
        mErrorView.visibility = View.GONE
        // The fade runs only when the content was hidden, as on the first load or after an error.
        // A refresh of content that is already visible does not animate.
        if (mRootView.visibility != View.VISIBLE) {
            ViewAnimHelper.fadeIn(mRootView, 100, 0, 0.0f, 1.0f)
        }
        mRootView.visibility = View.VISIBLE
    }

    private fun showProgress() {
        // Only the error view is hidden here; mRootView stays INVISIBLE after an error until a
        // success reveals it.
        mErrorView.visibility = View.GONE
        if (mIsShowLoading) {
            mLoadingDialogUtils.show(activity)
        }
    }
}
