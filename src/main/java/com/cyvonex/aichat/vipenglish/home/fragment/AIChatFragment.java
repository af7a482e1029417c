/*
 * Drives the AI chat home page. It shows a loading dialog and asks the presenter for user or guest
 * data, depending on login, then reveals either the four practice entries or an error view. Taps
 * on the entries and on the popup menu store a target in jumpType and call jumpUrl. jumpUrl sends
 * guests to login and makes a logged-in user without a match apply first; otherwise it routes to
 * the target and resets jumpType to 0. Presenter callbacks rewrite the shared state and
 * aiExchangeUrl and call jumpUrl again, so a pending target survives a login or apply round-trip.
 */
package com.cyvonex.aichat.vipenglish.home.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.vipenglish.home.bean.ExamTypeBean;
import com.cyvonex.aichat.vipenglish.home.inter.AIChatInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import unnamed.AIChatPresenter;
import unnamed.ColorUtils;
import unnamed.EnergyRefreshEvent;
import unnamed.LoadingDialogUtils2;
import unnamed.NavigationService;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.TrackUtils;
import unnamed.UrlRouter;

@Instrumented()
@Route(path = "/app/aichat")
public class AIChatFragment extends MVPBaseFragment<AIChatInter, AIChatPresenter>
        implements AIChatInter, View.OnClickListener {
    private RelativeLayout mRelaRoot;
    private ImageView mImgback;
    private ImageView mImageEntrance;
    private ImageView mImgParentEntrance;
    private RelativeLayout mDataView;
    private ConstraintLayout mLinearDetails;
    private TextView mTextQueue;
    private TextView mTextHint;
    private LottieAnimationView mLottie;
    private CommonErrorView mEmptyView;
    /**
     * Read once in initData from shared preferences, with false when the key is absent. It chooses
     * between the two success toasts after an apply.
     */
    private boolean mIsConstant;//是否体验过了

    private LottieAnimationView mLottiePractice;
    private LottieAnimationView mLottieFree;
    private LottieAnimationView mLottieKet;
    private LottieAnimationView mLottiePet;
    private boolean useableFreeChat;

    /**
     * Each flag lets the loading dialog open only on the first request for its login state.
     * getDataField sets the current state's flag back to true, so a retry after a failure shows
     * the dialog again.
     */
    private boolean isShowLoadingLogin = true;
    private boolean isShowLoadingNoLogin = true;
    /**
     * Assigned only by getExamTypeSuccess, and only with at least two entries. jumpUrl reads index
     * 0 for KET and index 1 for PET.
     */
    private List<ExamTypeBean> mExamTypeBeanList;

    /**
     * 用户申请自由练习和排队的状态
     * 0 体验过，在不使用APP时
     * 1 已匹配
     * 2 可排队
     * 3 排队中
     **/
    private int state = 0;
    /**
     * Created lazily on the first randomLottie call.
     */
    private Random random;

    /*0 无跳转
      1 自由练习(小P)
      2 自由练习（Free）
      3 课程刷题(KET)
      4 课程刷题(PET)
      5 中心
      6 兑换
      7 历史记录*/
    private int jumpType = 0;
    private LoadingDialogUtils2 mLoadingDialogUtils;//加载框
    /**
     * Built on the first showPop call and reused afterwards, so initPopView wires the three menu
     * items only once.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the formatted URL from the user-data response. When it is empty, the exchange jump
     * only records tracking and opens nothing.
     */
    private String aiExchangeUrl;//兑换地址

    @Override
    public int getLayoutContentId() {
        return R.layout.fragment_aichat;
    }

    @Override
    public void initView(View view) {
        //设置沉浸式顶部
        view.setPadding(0, DensityUtils.getStatusBarHeight(getActivitySafely()), 0, 0);
        mRelaRoot = view.findViewById(R.id.fragment_ai_chat_rela_root);
        RelativeLayout parentTitle = view.findViewById(R.id.fragment_ai_chat_rela_parent_title);
        RelativeLayout dakaTitle = view.findViewById(R.id.fragment_ai_chat_rela_daka_title);
        mImgback = view.findViewById(R.id.fragment_ai_chat_img_back);
        mImgParentEntrance = view.findViewById(R.id.fragment_ai_parent_image_entrance);
        mDataView = view.findViewById(R.id.fragment_ai_chat_data_view);
        mLinearDetails = view.findViewById(R.id.fragment_ai_chat_linear_details);
        mImageEntrance = view.findViewById(R.id.fragment_ai_chat_image_entrance);
        mTextQueue = view.findViewById(R.id.fragment_ai_chat_text_queue);
        mTextHint = view.findViewById(R.id.fragment_ai_chat_text_hint);
        mEmptyView = view.findViewById(R.id.qin_empty_view);
        mLottie = view.findViewById(R.id.fragment_ai_chat_Lottie);
        //点击区
        View practiceView = view.findViewById(R.id.fragment_details_liberty_view_practice);
        View freeView = view.findViewById(R.id.fragment_details_liberty_view_free);
        View petView = view.findViewById(R.id.fragment_details_liberty_view_pet);
        View ketView = view.findViewById(R.id.fragment_details_liberty_view_ket);
        //点击区
        mLottiePractice = view.findViewById(R.id.fragment_details_liberty_lottie_practice);
        mLottieFree = view.findViewById(R.id.fragment_details_liberty_lottie_free);
        mLottieKet = view.findViewById(R.id.fragment_details_liberty_lottie_ket);
        mLottiePet = view.findViewById(R.id.fragment_details_liberty_lottie_pet);

        //初始化事件
        mImgback.setOnClickListener(this);
        mImgParentEntrance.setOnClickListener(this);

        //点击区
        practiceView.setOnClickListener(this);
        freeView.setOnClickListener(this);
        petView.setOnClickListener(this);
        ketView.setOnClickListener(this);
        mLottiePractice.setOnClickListener(this);
        mLottieFree.setOnClickListener(this);
        mLottieKet.setOnClickListener(this);
        mLottiePet.setOnClickListener(this);

        mImageEntrance.setOnClickListener(this);
        mTextQueue.setOnClickListener(this);

        //初始化动画
        ColorUtils.startAnimation(parentTitle);
        ColorUtils.startBlink(dakaTitle);
    }

    @Override
    public void initData() {
        initLottie();
        // The error view's right-hand button retries the whole load through getData.
        mEmptyView.builder()
                .setCommonType(2)
                .setRightClickListener(v -> {
                    getData(); //重新请求数据接口
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();

        mLottie.setRenderMode(RenderMode.AUTOMATIC);
        //设置动画资源
        mLottie.setAnimation("piaofudou.json");
        //当动画结束之后是否重新开始
        mLottie.setRepeatCount(ValueAnimator.INFINITE);
        mLottie.setRepeatCount(ValueAnimator.INFINITE);
        //执行动画
        mLottie.playAnimation();

        //取出SharePreference中保存的状态
        mIsConstant = SpUtils.getBoolean(getActivitySafely(), "isConstant", false);
        useableFreeChat = SpUtils.getBoolean(getActivitySafely(), "useableFreeChat", false);
    }

    /**
     * 进入一级首页需要访问接口
     */
    public void getData() {
        // Guests go straight to loadGuestData. For logged-in users, getDataSuccess issues
        // loadGuestData after the user data arrives.
        if (NavigationService.getInstance().isLogin()) {
            // The flag is cleared before opening, so later calls from onStart or onHiddenChanged
            // refresh without showing the dialog again.
            if (isShowLoadingLogin) {
                isShowLoadingLogin = false;
                openShowLoadingDialog();
            }
            mPresenter.loadUserData();
        } else {
            if (isShowLoadingNoLogin) {
                isShowLoadingNoLogin = false;
                openShowLoadingDialog();
            }
            mPresenter.loadGuestData();
        }
    }

    /**
     * 取消加载等待框
     */
    public void loadingOver() {
        // Stays null until openShowLoadingDialog first runs, so a failure before any dialog was
        // opened does nothing here.
        if (mLoadingDialogUtils != null) {
            mLoadingDialogUtils.dismiss();
        }
    }

    /**
     * 打开加载等待框
     */
    private void openShowLoadingDialog() {
        if (mLoadingDialogUtils == null) {
            mLoadingDialogUtils = new LoadingDialogUtils2();
        }
        //请求数据了隐藏所有数据
        mEmptyView.setVisibility(View.GONE);
        mDataView.setVisibility(View.GONE);
        mLoadingDialogUtils.show(getActivity());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void getDataSuccess(EnergyApplyBean bean) {
        // state is replaced from applyRes; jumpUrl and the queue button both branch on it.
        state = bean.applyRes;
        aiExchangeUrl = ColorUtils.formatUrl(bean.aiExchangeUrl);
        mPresenter.loadGuestData();
        if (bean.isHide) {
            mImageEntrance.setVisibility(View.GONE);
        } else {
            mImageEntrance.setVisibility(View.VISIBLE);
        }
        // Forced, so a target left pending by login resumes without the apply check, and with
        // jumpType 0 the call returns at once. Example: a guest taps the free entry, so jumpType
        // becomes 2 and jumpUrl opens login without clearing it. When the page starts again and
        // the user data loads, this call opens the free conversation.
        jumpUrl(true);
    }

    @Override
    public void getDataField() {
        // Picks the error view type by connectivity and passes the code straight to
        // CommonErrorView.
        if (NetworkUtils5.isNetworkAvailable(getActivitySafely())) {
            mEmptyView.setCommonType(0);
        } else {
            mEmptyView.setCommonType(2);
        }
        if (NavigationService.getInstance().isLogin())
            isShowLoadingLogin = true;
        else
            isShowLoadingNoLogin = true;
        loadingOver();
        // The parent entrance is hidden as well, so a failed page shows only the error view.
        mImgParentEntrance.setVisibility(View.GONE);
        mDataView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getExChangeClassSuccess(EnergyApplyBean bean) {
        state = bean.applyRes;
        // Only states 1 and 3 announce success; any other applyRes just updates state. A user
        // whose stored flag is false gets the gift message, which includes bean.applyNum.
        if (state == 1) {//可自由
            ToastUtils.showToast(getActivitySafely(), mIsConstant ? "申请成功" : "恭喜你，获赠了" + bean.applyNum + "能量。快开始会话吧！");
            changeState();

        } else if (state == 3) {//匹配中
            ToastUtils.showToast(getActivitySafely(), "排队成功");
            changeState();
        }

        // A pending target other than the exchange, or an exchange target with a known URL, is
        // retried with force, so it proceeds even if the new state is not 1. An exchange target
        // without a URL reloads the user data instead. getDataSuccess then fills aiExchangeUrl and
        // calls jumpUrl(true). Example: jumpType 6 with an empty aiExchangeUrl goes to
        // loadUserData, while jumpType 0 reaches jumpUrl and returns immediately.
        if (!TextUtils.isEmpty(aiExchangeUrl) || jumpType != 6) {
            jumpUrl(true);
        } else {
            mPresenter.loadUserData();//重新加载数据
        }

        // Notifies EventBus subscribers so other views can refresh after the apply result.
        EventBus.getDefault().post(new EnergyRefreshEvent("refreshAiChatTab"));
    }


    @Override
    public void applyDataField() {
        // The message depends on the state before the request. State 0 is an apply and state 2 a
        // queue attempt, the same two states the queue button allows; other states show nothing.
        if (state == 0)
            ToastUtils.showToast(getActivitySafely(), "申请失败");
        else if (state == 2) {
            ToastUtils.showToast(getActivitySafely(), "排队失败");
        }
        // Dropping the target means a later data refresh will not open it.
        jumpType = 0;
    }

    // 跳转
    public void jumpUrl(boolean isForce) {
        // isForce skips the apply step. Taps pass false, and callbacks that follow a data or apply
        // result pass true.
        if (jumpType == 0) return;
        //先判断登录，再判断用户能否排队
        if (!NavigationService.getInstance().isLogin()) {
            // jumpType is left unchanged here, so the target can resume from getDataSuccess after
            // login.
            PageRouter.getInstance().buildRoute("/app/oneLogin")
                    .withBoolean("jump_next", true)
                    .navigation(getActivitySafely());
        } else {
            // This gate covers every target, including center and history. Example: with state 2,
            // tapping KET (jumpType 3) calls applyForClass instead of navigating, and
            // getExChangeClassSuccess then calls jumpUrl(true) to finish the jump.
            if (state != 1 && !isForce) {
                //未匹配时先申请
                mPresenter.applyForClass();
            } else {
                switch (jumpType) {
                    case 1:
                        TrackUtils.trackPartnerStart();
                        UrlRouter.getInstance().buildRoute("/app/aiConversation")
                                .withString("chat_type", "partner")
                                .navigation();
                        break;
                    case 2:
                        //自由
                        TrackUtils.trackFreeStart();
                        UrlRouter.getInstance().buildRoute("/app/aiConversation")
                                .withString("chat_type", "free")
                                .navigation();
                        break;
                    case 3:
                        //KET
                        TrackUtils.trackKetStart();
                        UrlRouter.getInstance()
                                .buildRoute("/app/choose")
                                .withString("examTypeChoose", "KET")
                                .withLong("examTypeId", mExamTypeBeanList.get(0).id)
                                .navigation();
                        break;
                    case 4:
                        //PET
                        TrackUtils.trackPetStart();
                        UrlRouter.getInstance()
                                .buildRoute("/app/choose")
                                .withString("examTypeChoose", "PET")
                                .withLong("examTypeId", mExamTypeBeanList.get(1).id)
                                .navigation();
                        break;
                    case 5:
                        //中心
                        TrackUtils.trackExchangeOpen();
                        // Opens a route path through openUrl instead of the buildRoute calls used
                        // by the other targets.
                        UrlRouter.openUrl("/app/aiexchange", getActivitySafely());
                        break;
                    case 6:
                        //兑换
                        TrackUtils.trackExchangeConfirm(1);
                        if (!TextUtils.isEmpty(aiExchangeUrl)) {
                            UrlRouter.openUrl(aiExchangeUrl, getActivitySafely());
                        }
                        break;
                    case 7:
                        //历史
                        TrackUtils.trackHistoryOpen();
                        UrlRouter.getInstance().buildRoute("/app/aihistory").navigation();
                        break;
                    default:
                        break;
                }
                // Reset only after the navigation branch runs, so an unfinished login or apply
                // leaves the target pending.
                jumpType = 0;
            }
        }
    }

    @Override
    public void getExamTypeSuccess(List<ExamTypeBean> list) {
        // Fewer than two exam types is handled as a failure, since the KET and PET jumps read the
        // first two entries.
        if (list.size() < 2) {
            getDataField();
        } else {
            loadingOver();
            mRelaRoot.setBackgroundColor(getActivitySafely().getResources().getColor(R.color.white));
            mExamTypeBeanList = list;
            mImgParentEntrance.setVisibility(View.VISIBLE);
            ColorUtils.startAnimation(mImgParentEntrance);

            mDataView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mLinearDetails.setVisibility(View.VISIBLE);
            // One of the four figures plays once the content becomes visible.
            randomLottie();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads again each time the fragment starts while shown, and in onHiddenChanged whenever
        // it is shown, so a hidden instance does not request.
        if (!isHidden()) getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) getData();
    }

    /**
     * 状态发生变化时调用
     */
    private void changeState() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当页面销毁时候需要将对应的动画去掉
        if (mLottie != null) {
            // The background animation was set to repeat forever in initData, so it is stopped
            // here.
            mLottie.cancelAnimation();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and end calls bracket the handler for the instrumentation SDK. No branch
        // returns early, so the end call is always reached.
        MethodInfo.onClickEventEnter(v, AIChatFragment.class);
        // This check stands outside the else-if chain below. The back id matches none of those
        // branches, so only finish runs for it.
        if (v.getId() == R.id.fragment_ai_chat_img_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        //弹出入口菜单
        if (v.getId() == R.id.fragment_ai_chat_image_entrance || v.getId() == R.id.fragment_ai_parent_image_entrance) {
            showPop(v);
        } else if (v.getId() == R.id.fragment_ai_chat_text_queue) {
            //先判断登录，再判断用户能否排队
            if (!NavigationService.getInstance().isLogin()) {
                PageRouter.getInstance().buildRoute("/app/oneLogin")
                        .withBoolean("jump_next", true)
                        .navigation(getActivitySafely());
            } else {
                // Only states 0 and 2 may apply from the queue button. The tracked label separates
                // a free-trial request from a queue request.
                if (state == 0 || state == 2) {
                    TrackUtils.trackQueueClick(state == 0 ? "免费体验" : "我要排队");
                    mPresenter.applyForClass();
                }
            }

        } else if (v.getId() == R.id.fragment_details_liberty_view_practice) {
            // Each hit area records its target and calls jumpUrl(false), which may send the user
            // to login or apply first.
            jumpType = 1;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_free) {
            jumpType = 2;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_ket) {
            jumpType = 3;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_pet) {
            jumpType = 4;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_practice) {
            // The Lottie views only replay their own animation, and skip the call while it is
            // already running.
            if (!mLottiePractice.isAnimating()) {
                mLottiePractice.playAnimation();
            }

        } else if (v.getId() == R.id.fragment_details_liberty_lottie_free) {
            if (!mLottieFree.isAnimating()) {
                mLottieFree.playAnimation();
            }
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_ket) {
            if (!mLottieKet.isAnimating()) {
                mLottieKet.playAnimation();
            }

        } else if (v.getId() == R.id.fragment_details_liberty_lottie_pet) {
            if (!mLottiePet.isAnimating()) {
                mLottiePet.playAnimation();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 随机播放四个lottie之一
     */
    private void randomLottie() {
        if (random == null) {
            random = new Random();
        }
        // nextInt(4) yields 0 to 3, one value per figure, so exactly one figure plays on each
        // successful load.
        int figure = random.nextInt(4);
        if (figure == 0) {
            mLottiePractice.playAnimation();
        } else if (figure == 1) {
            mLottieFree.playAnimation();
        } else if (figure == 2) {
            mLottieKet.playAnimation();
        } else if (figure == 3) {
            mLottiePet.playAnimation();
        }
    }

    /**
     * 设置小人的动画
     */
    private void initLottie() {
        mLottiePractice.setAnimation(ColorUtils.getPracticeAnimation());
        mLottieFree.setAnimation(ColorUtils.getFreeAnimation());
        // The free figure starts at its last frame instead of its first.
        mLottieFree.setProgress(1.0f);
        mLottieKet.setAnimation("ket_jump.json");
        mLottiePet.setAnimation("pet_jump.json");
    }

    //显示入口弹窗
    private void showPop(View v) {
        if (mPopupWindow == null) {

            View view = XMLParseInstrumentation.inflate(LayoutInflater.from(getActivitySafely()), R.layout.fragment_popupwindow_entrance, null);
            // Width and height are fixed in dp. Making the window focusable together with
            // setOutsideTouchable lets a tap outside dismiss it.
            mPopupWindow = new PopupWindow(view, DensityUtils.dp2px(getActivitySafely(), 143), DensityUtils.dp2px(getActivitySafely(), 156), true);
            mPopupWindow.setOutsideTouchable(true);
            initPopView(view);
        }
        // Acts as a toggle when the same entrance icon is tapped again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Drops below the tapped icon, shifted 12dp and aligned to its end edge.
            mPopupWindow.showAsDropDown(v, DensityUtils.dp2px(getActivitySafely(), 12), 0, Gravity.END);
        }
    }

    private void initPopView(View view) {
        TextView centerText = view.findViewById(R.id.fragment_aichat_text_center);
        TextView exchangeText = view.findViewById(R.id.fragment_aichat_text_exchange);
        TextView historyText = view.findViewById(R.id.fragment_aichat_text_history);
        //各个点击子项的点击事件
        /*0 无跳转
         1 自由练习(小P)
         2 自由练习（Free）
         3 课程刷题(KET)
         4 课程刷题(PET)
         5 中心
         6 兑换
         7 历史记录*/
        centerText.setOnClickListener(v -> {
            // Each menu item sets its target, goes through the same jumpUrl(false) gate as the
            // page entries, then closes the menu.
            jumpType = 5;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        exchangeText.setOnClickListener(v -> {
            jumpType = 6;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        historyText.setOnClickListener(v -> {
            jumpType = 7;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public AIChatPresenter createPresenter() {
        return new AIChatPresenter();
    }

}
