/*
 * Root pre-class screen that inflates vk_preclass_layout, looks up each sub-view once and hands
 * them out as interfaces to the presenter given through setPresenter. Exit clicks go through
 * onClick to the presenter's state presenter. The full-window view asks this class for the course
 * view's edges through a listener. clear empties the container children but leaves the loading and
 * time views alone.
 */
package cn.com.cyvonex.vkpreclass.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.VKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.VKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.VKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.VKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.VKPreTimeView;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description 课前主视图
 */
@Keep
@Instrumented
public class VKPreView extends RelativeLayout implements IVKPreView, View.OnClickListener {

    /**
     * Kept from the constructor because inflation and the dp conversions in initParams need it.
     */
    private Context context;
    private IVKPreClassPresenter vkPrePresenter;
    private ImageView iv_exit;
    private FrameLayout fl_exit_switch;
    private RelativeLayout mMediaLayout;
    private VKPreEnterLoadView mEnterLoadView;
    private VKPreCourseTagView mCourseTagView;
    private VKPreCourseView mCourseView;
    private VKPreMediaView mMediaView;
    private VKPreTimeView mTimeView;
    private VKPreFullWindowView mFullView;
    private VKPreDinoView mDinoView;

    /**
     * Held in a field so the listener given to the full-window view stays reachable from this
     * view.
     */
    private VKPreFullWindowView.ICourseViewLocationListener iCourseViewLocationListener;
    /**
     * Pixel sizes are computed by initParams and stay zero until it runs.
     */
    private int mCourseWidth;
    private int mCourseHeight;
    private int mHeight;
    private int mVideoHeight;
    private int mVideoWidth;

    public VKPreView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public VKPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflation must come first, because every findViewById below returns null until the layout's
     * children are attached to this view.
     */
    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_preclass_layout, this);
        //查找按钮
        iv_exit = findViewById(R.id.iv_exit);
        mMediaLayout = findViewById(R.id.mMediaLayout);

        iv_exit.setOnClickListener(this);

        fl_exit_switch = findViewById(R.id.fl_exit_switch);
        fl_exit_switch.setOnClickListener(this);

        //小课标签
        mCourseTagView = findViewById(R.id.mCourseTagView);
        //小课视图
        mCourseView = findViewById(R.id.mCourseView);
        //媒体视图
        mMediaView = findViewById(R.id.mMediaView);
        //显示时间
        mTimeView = findViewById(R.id.mTimeView);
        //全屏背景
        mFullView = findViewById(R.id.mFullWindowView);
        //过渡视图
        mEnterLoadView = findViewById(R.id.layout_pre_enter_load);
        //Dino表情动画
        mDinoView = findViewById(R.id.mDinoView);

        // The root is also a click target. A click that hits no child reaches onClick with the
        // root's own id, matches neither branch and is only tracked.
        setOnClickListener(this);

        // The listener calls getCourseView() on every query instead of caching numbers. This way
        // the full-window view always reads the course view's current right and bottom edges.
        iCourseViewLocationListener = new VKPreFullWindowView.ICourseViewLocationListener() {
            @Override
            public float getCourseViewRight() {
                return getCourseView().getCourseViewRight();
            }

            @Override
            public float getCourseViewBottom() {
                return getCourseView().getCourseViewBottom();
            }
        };
        mFullView.setICourseListener(iCourseViewLocationListener);


    }

    /**
     * Derives a 4:3 course area from 600dp and a video area 197/400 of the course width, also 4:3,
     * with integer division truncating. For example, if 600dp is 1200px, the course is 1200x900,
     * the video width is 1200*197/400 = 591 and the video height is 591*3/4 = 443.
     */
    private void initParams() {
        mCourseWidth = DisplayUtils.dip2px(context, 600);
        mCourseHeight = mCourseWidth * 3 / 4;
        mHeight = mCourseHeight;

        mVideoWidth = mCourseWidth * 197 / 400;
        mVideoHeight = mVideoWidth * 3 / 4;
    }

    /**
     * Removes children only from these containers. mEnterLoadView, mTimeView and the exit image
     * keep their content, and the containers stay in the hierarchy, so the getters still return
     * them.
     */
    @Override
    public void clear() {
        mMediaLayout.removeAllViews();
        fl_exit_switch.removeAllViews();
        mCourseTagView.removeAllViews();
        mCourseView.removeAllViews();
        mMediaView.removeAllViews();
        mFullView.removeAllViews();
        mDinoView.removeAllViews();
    }

    @Override
    public IVKPreCourseTagView getCourseTagView() {
        return mCourseTagView;
    }

    @Override
    public IVKPreCourseView getCourseView() {
        return mCourseView;
    }

    @Override
    public IVKPreDinoView getDinoView() {
        return mDinoView;
    }

    @Override
    public IVKPreFullWindowView getFullView() {
        return mFullView;
    }

    @Override
    public IVKPreEnterLoadView getLoadView() {
        return mEnterLoadView;
    }

    @Override
    public IVKPreMediaView getMediaView() {
        return mMediaView;
    }

    @Override
    public IVKPreTimeView getTimeView() {
        return mTimeView;
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    @Override
    public boolean isEnterLoadingShow() {
        return mEnterLoadView.getVisibility() == View.VISIBLE;
    }

    /**
     * Must be set before the user can tap an exit control, because onClick dereferences this field
     * directly.
     */
    @Override
    public void setPresenter(IVKPreClassPresenter presenter) {
        vkPrePresenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The MethodInfo enter and end calls bracket all handling, and both run on every click
        // because no branch returns early.
        MethodInfo.onClickEventEnter(v, VKPreView.class);
        // Each exit control logs its own statistics event, then passes its own code to verifyExit
        // with an empty second argument. The presenter then decides whether to exit.
        if (v.getId() == R.id.iv_exit) {
            DataStatisHelper.trackExitClick();
            vkPrePresenter.getStatePresenter().verifyExit(10206, "");
        }
        if (v.getId() == R.id.fl_exit_switch) {
            DataStatisHelper.trackExitPreClass();
            vkPrePresenter.getStatePresenter().verifyExit(212, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
