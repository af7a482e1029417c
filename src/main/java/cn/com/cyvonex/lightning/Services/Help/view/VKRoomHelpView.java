/*
 * Builds the in-class help bar that opens the eye-protection popups, forwards the switch click to
 * the presenter, and shows toasts and notices through VKMessageUtils. Tapping the health entry
 * reads the eye-shield state and shows one of two lazily built popups anchored under that entry.
 * The open popup also carries a first-use guide that a SharedPreferences flag "isFirstShow" hides
 * once seen. setFirstShowEye can open the same popup once after a delay. Eye-shield results go
 * back to the host through AlertShowOrPermissionListener. The Context must be an Activity, because
 * several paths cast it.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageNoticeBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.appengine.eyeshield.EyesSwitchListener;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.EyeShieldUtils;
import unnamed.PermissionUtils;
import unnamed.SpUtils;

/**
 * Help-bar view that carries out the presenter's calls; setPresenter must be called before the
 * switch entry is tapped.
 */
@Instrumented
public class VKRoomHelpView extends RelativeLayout implements VKIRoomHelpView {

  /**
   * Anchor for both popups: they appear just below its bottom edge.
   */
  private TextView tvHelpHealth;
  /**
   * First choice for the width used to place popups, taken only once it has been laid out with a
   * non-zero width.
   */
  private View mParentView;
  /**
   * Second choice for the width used to place popups; zero means unset.
   */
  private int mScreenWidth;

  /**
   * Set only when the open-eye popup view is first inflated, so it is null before the first
   * openEye call.
   */
  private ImageView newbieGuide;
  private ImageView iKnow;

  /**
   * Both popups and their content views are built on first use and then reused, so listeners are
   * attached once.
   */
  private PopupWindow openEyePop;
  private PopupWindow closeEyePop;
  private View openEyeView;
  private View closeEyeView;

  private VKIRoomHelpPresenter helpPresenter;
  private final Context mContext;

  /**
   * Passed as the container type on every notice shown or hidden.
   */
  private String mCourseWareType;

  /**
   * 展示toast
   */
  private VKMessageToastBean vkMessageToastBean;

  /**
   * 是否显示
   */
  private AlertShowOrPermissionListener alertPermissionListener;

  /**
   * Callback to the host: one call when the open button is tapped, then one with the eye-shield
   * result.
   */
  public interface AlertShowOrPermissionListener {

    /**
     * 点击开启护眼
     */
    void onClickOpenEyeView();

    /**
     * 护眼开启结果
     */
    void onShowResult(boolean show);
  }

  public void setScreenWidth(int screenWidth) {
    mScreenWidth = screenWidth;
  }

  public VKRoomHelpView(Context context, String courseType) {
    super(context);
    mCourseWareType = courseType;
    mContext = context;
    initView();
  }

  public VKRoomHelpView(Context context, AttributeSet attrs, String courseType) {
    super(context, attrs);
    mContext = context;
    mCourseWareType = courseType;
    initView();
  }

  private void initView() {
    // Inflates the layout with this view as parent, so the child ids below are found inside it.
    XMLParseInstrumentation.inflate(LayoutInflater.from(mContext), R.layout.vk_help_layout, this);
    tvHelpHealth = findViewById(R.id.tv_help_health);
    findViewById(R.id.fl_help_switch).setOnClickListener(
        v -> {
          helpPresenter.OnClickSwitch();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    // Each tap shows the popup for the opposite state: the open popup when eye protection is off,
    // otherwise the close popup.
    findViewById(R.id.fl_help_health)
        .setOnClickListener(
            v -> {
              // 是否处于护眼模式
              if (!EyeShieldUtils.isEyeShieldOpen(mContext)) {
                openEye();
              } else {
                closeEye();
              }
              hiddenNavigationBar();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
  }

  @Override
  public void setPresenter(VKIRoomHelpPresenter helpPresenter) {
    this.helpPresenter = helpPresenter;
  }

  /**
   * 护眼模式
   */
  @SuppressLint({"WrongConstant", "InflateParams"})
  private void openEye() {
    // Inflating first also binds newbieGuide and iKnow, which the flag check below relies on.
    if (openEyeView == null) {
      openEyeView = XMLParseInstrumentation.inflate(
          LayoutInflater.from(mContext), R.layout.vk_help_openeye_layout, null);
      setOpenEyeViewListener(openEyeView);
    }
    // On the first show the flag is stored but the guide stays visible; every later show hides the
    // guide and its button.
    if (SpUtils.getBoolean(mContext, "isFirstShow", false)) {
      newbieGuide.setVisibility(GONE);
      iKnow.setVisibility(GONE);
    } else {
      SpUtils.putBoolean(mContext, "isFirstShow", true);
    }
    // Measures with unspecified size so getMeasuredWidth is ready for the x offset below.
    openEyeView.measure(0, 0);
    if (openEyePop == null) {
      openEyePop = new PopupWindow(openEyeView, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      openEyePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      openEyePop.setOutsideTouchable(true);
      openEyePop.setClippingEnabled(false);
    }
    // A second tap while the popup is showing closes it instead of showing it again.
    if (openEyePop.isShowing()) {
      openEyePop.dismiss();
    } else {
      int[] location = new int[2];
      tvHelpHealth.getLocationOnScreen(location);
      // Right-aligns the popup 15dp from the right edge, e.g. width 1920, popup 300px and 15dp =
      // 30px give x = 1590.
      int x =
          getScreenWidth() - openEyeView.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 15.0F);
      int y = location[1] + tvHelpHealth.getHeight();
      openEyePop.showAtLocation(tvHelpHealth, Gravity.NO_GRAVITY, x, y);
    }
    hiddenNavigationBar();
  }

  @SuppressLint({"WrongConstant", "InflateParams"})
  private void closeEye() {
    if (closeEyeView == null) {
      closeEyeView = XMLParseInstrumentation.inflate(
          LayoutInflater.from(mContext), R.layout.vk_help_closeeye_layout, null);
      setCloseEyeViewListener(closeEyeView);
    }
    if (closeEyePop == null) {
      // Measured only when the popup is first created, so later shows reuse that first measured
      // width.
      closeEyeView.measure(0, 0);
      closeEyePop = new PopupWindow(closeEyeView, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      closeEyePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      closeEyePop.setClippingEnabled(false);
      closeEyePop.setOutsideTouchable(true);
    }
    if (closeEyePop.isShowing()) {
      closeEyePop.dismiss();
    } else {
      int[] location = new int[2];
      tvHelpHealth.getLocationOnScreen(location);
      int x =
          getScreenWidth() - closeEyeView.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 15.0F);
      int y = location[1] + tvHelpHealth.getHeight();
      closeEyePop.showAtLocation(tvHelpHealth, Gravity.NO_GRAVITY, x, y);
    }
    hiddenNavigationBar();
  }

  /*
   * 获取宽度
   */
  private int getScreenWidth() {
    // Falls back from the parent's width to the set width, then to the Activity's width including
    // the virtual key area.
    if (mParentView != null && mParentView.getWidth() != 0) {
      return mParentView.getWidth();
    } else {
      if (mScreenWidth != 0) {
        return mScreenWidth;
      } else {
        return DisplayUtils.getHasVirtualKeyWidth(((Activity) mContext));
      }
    }
  }

  /**
   * 隐藏虚拟按键
   */
  private void hiddenNavigationBar() {
    // 判断小于4.4的版本忽略
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return;
    }
    if (!DensityUtils.hasNavigationBar()) {
      return;
    }
    // 设置成沉浸模式，这样可以保证内容区域的大小不受Navigation bar的显示与否的影响；
    //通过隐藏导航栏
    ((Activity) getContext())
        .getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  /**
   * 护眼模式的设置
   */
  private void setOpenEyeViewListener(View view) {
    newbieGuide = view.findViewById(R.id.iv_newbie_guide);
    iKnow = view.findViewById(R.id.iv_iknow);
    view.findViewById(R.id.iv_open_eye)
        .setOnClickListener(
            v -> {
              // 自己的逻辑
              if (alertPermissionListener != null) {
                alertPermissionListener.onClickOpenEyeView();
              }
              // 打点
              DataStatisHelper.trackEyeSwitchClick();
              EyeShieldUtils.openEyeShield(mContext, new EyesSwitchListener() {
                @Override
                public void onFailure(int code, String msg) {
                  //是否显示权限
                  if (alertPermissionListener != null) {
                    alertPermissionListener.onShowResult(false);
                  }
                  //没有权限时，申请权限
                  if (!PermissionUtils
                      .hasPermission(mContext, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    String[] permissions = {Manifest.permission.SYSTEM_ALERT_WINDOW};
                    PermissionUtils.requestPermissions((Activity) mContext, permissions, 410);
                  }
                }

                @Override
                public void onSuccess() {
                  //是否显示权限
                  if (alertPermissionListener != null) {
                    alertPermissionListener.onShowResult(true);
                  }
                  // The toast bean is created once and shared with the close path, which
                  // overwrites its message each time.
                  if(vkMessageToastBean == null){
                    vkMessageToastBean = new VKMessageToastBean();
                  }
                  vkMessageToastBean.setDelay(3000);
                  vkMessageToastBean.setBgType(301);
                  vkMessageToastBean.setMsg("已开启护眼");
                  VKMessageUtils.showToast(mContext,vkMessageToastBean);
                }
              });
              openEyePop.dismiss();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
    iKnow.setOnClickListener(
        v -> {
          // Marks the guide as seen, so the next openEye hides it.
          SpUtils.putBoolean(mContext, "isFirstShow", true);
          openEyePop.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
  }

  private void setCloseEyeViewListener(View view) {
    view.findViewById(R.id.iv_close_eye)
        .setOnClickListener(
            v -> {
              // 打点
              DataStatisHelper.trackEyeSwitchClick();
              EyeShieldUtils.closeEyeShield(mContext);
              // Stores the closed state under "isEyeOpen" in addition to closing the shield.
              SpUtils.putBoolean(mContext, "isEyeOpen", false);
              if (vkMessageToastBean == null) {
                vkMessageToastBean = new VKMessageToastBean();
              }
              vkMessageToastBean.setDelay(3000);
              vkMessageToastBean.setBgType(301);
              vkMessageToastBean.setMsg("已关闭护眼");
              VKMessageUtils.showToast(mContext,vkMessageToastBean);
              closeEyePop.dismiss();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
  }

  /**
   * 展示toast
   */
  @Override
  public void showToast(VKMessageToastBean bean) {
    VKMessageUtils.showToast(mContext, bean);
  }

  /**
   * 设置父布局
   */
  public void setParentView(View parentView) {
    mParentView = parentView;
  }

  /**
   * 延时展示护眼新手引导
   */
  @Override
  public void setFirstShowEye() {
    // Schedules the guide only when the stored "isFirstShow" flag reads false.
    if (!SpUtils.getBoolean(mContext, "isFirstShow", true)) {
      Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          AsynchronousInstrumentation.handlerMessageBegin(this, msg);
          super.handleMessage(msg);
          // Compares by reference; it matches because the message carries the same interned
          // literal set below.
          if (msg.obj == "新手引导") {
            // Rechecked when the message runs, since the user may have opened the popup or the
            // Activity may be finishing during the delay.
            if (!SpUtils.getBoolean(mContext, "isFirstShow", false)
                && getContext() != null
                && !((Activity) getContext()).isFinishing()) {
              openEye();
              SpUtils.putBoolean(mContext, "isFirstShow", true);
              DataStatisHelper.trackEyeProtectGuide();  // 打点
            }
          }
          AsynchronousInstrumentation.handlerMessageEnd();
        }
      };
      Message message = new Message();
      message.obj = "新手引导";
      // Shows the guide 5 seconds later on this thread's looper.
      handler.sendMessageDelayed(message, 5 * 1000);
    }
  }

  /**
   * 设置弹窗及权限监听
   */
  @Override
  public void setAlertPermissionListener(AlertShowOrPermissionListener listener) {
    alertPermissionListener = listener;
  }


  /**
   * 显示或者更新通告提示
   */
  @Override
  public void showNotice(int bgType, String message) {
    // 显示
    VKMessageNoticeBean bean = new VKMessageNoticeBean();
    bean.setContentText(message);
    bean.setType(bgType);
    bean.setContainerType(mCourseWareType);
    VKMessageUtils.showNotice(mContext, bean);
  }

  /**
   * 隐藏通告提示
   */
  @Override
  public void hideNotice(int bgType) {
    VKMessageNoticeBean bean = new VKMessageNoticeBean();
    // Hiding sends empty text with the same type and container type used to show the notice.
    bean.setContentText("");
    bean.setType(bgType);
    bean.setContainerType(mCourseWareType);
    VKMessageUtils.hideNotice(mContext, bean);
  }

  /**
   * Affects only notices shown or hidden after this call.
   */
  public void setContainerType(String courseType) {
    this.mCourseWareType = courseType;
  }
}
