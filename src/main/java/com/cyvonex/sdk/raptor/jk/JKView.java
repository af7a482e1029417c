/*
 * Builds the live-class screen: it inflates one layout, then wires a content area, a message bar
 * with chat and PD buttons, a chat panel, a PD panel and a help panel, and forwards data from its
 * JKPresenter into them. Each constructor stores the context and calls init, which creates the
 * presenter before the views so the click handlers can reach presenter.getLivePresenter(). Opening
 * the chat panel hides the message bar and the control view, and the panel's dismiss listener
 * brings the bar back with the unread dot set from chatLayout.needShowNewMsgtip(). Help data
 * arrives later through initHelpView, so mHelpLayout stays null until then.
 */
package com.cyvonex.sdk.raptor.jk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.config.JKConfig;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.base.BaseJKView;
import com.cyvonex.sdk.raptor.jk.view.ChatLayout;
import com.cyvonex.sdk.raptor.jk.view.HelpView;
import com.cyvonex.sdk.raptor.jk.view.LiveContentView;
import com.cyvonex.sdk.raptor.jk.view.PDLayout;
import com.cyvonex.sdk.raptor.jk.view.TranslationView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import java.util.List;

@Instrumented
public class JKView extends BaseJKView<JKPresenter> {

    private RelativeLayout msg_icon;

    /**
     * Unread dot on the message bar, lit when new chat arrives while the chat panel is closed.
     */
    private ImageView point_icon;

    private RelativeLayout mLayoutMsg;


    private ChatLayout chatLayout;

    private LiveContentView liveContentView;

    /**
     * Chat panel width in pixels, set in initParam to 285/667 of the screen width.
     */
    private int mMsgWidth;

    /**
     * Both panel heights are set in initParam to the full screen height.
     */
    private int mMsgheight;

    private int mPDWidth;

    private int mPDheight;

    private Context context;

    /**
     * Last help text built by showTeacherHelp; each call compares against it so that unchanged
     * text is neither shown again nor tracked again; null until the first call.
     */
    private String nowHelpMsg;

    private HelpView mHelpLayout;

    private View view;

    private RecyclerView mRecycleHelp;

    private PDLayout pdLayout;

    private RelativeLayout pd_icon;

    /**
     * Time in milliseconds of the latest PD button tap; the PD panel's dismiss listener subtracts
     * it from the current time to report how long the panel was open.
     */
    private long pdClickTime;

    public JKView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Runs when the chat panel reports dismissal: it restores the message bar hidden by
     * showChatPopwindow and sets the unread dot from the panel's own new-message flag.
     */
    private void dismissChatPopwindow() {
        mLayoutMsg.setVisibility(VISIBLE);
        if (chatLayout.needShowNewMsgtip())
            point_icon.setVisibility(VISIBLE);
        else point_icon.setVisibility(GONE);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The instanceof test holds for any non-null inflater, so inflation goes through
        // XMLParseInstrumentation.inflate.
        if (!(inflater instanceof LayoutInflater))
            inflater.inflate(R.layout.jk_view_layout, this);
        else XMLParseInstrumentation.inflate(inflater, R.layout.jk_view_layout, this);
        mLayoutMsg = (RelativeLayout) findViewById(R.id.layout_message);

        liveContentView = (LiveContentView) findViewById(R.id.content_layout);
        liveContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, JKView.class);
                // While the help panel is visible, a tap on the content only records the click and
                // returns, so the live control view does not appear over the help panel.
                if (mHelpLayout != null && mHelpLayout.getVisibility() == VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                presenter.getLivePresenter().showControlView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // initParam must run first because both panel setups pass the sizes it computes.
        initParam();
        initChatMsgView();
        initPDView();

    }

    private void initParam() {

        int width = DensityUtils.getScreenWidth(context);
        int height = DensityUtils.getScreenHeight(context);


        // Integer arithmetic truncates the result; on a screen 1334 pixels wide, 1334 * 285 / 667
        // = 570.
        mMsgWidth = (width * 285) / 667;

        mMsgheight = height;
        mPDheight = height;
    }

    /**
     * 初始化消息界面的 View
     */
    private void initChatMsgView() {

        // Both icons sit inside mLayoutMsg, so initView must assign it before this runs.
        msg_icon = (RelativeLayout) mLayoutMsg.findViewById(R.id.msg_icon);
        point_icon = (ImageView) mLayoutMsg.findViewById(R.id.point_icon);

        msg_icon.setOnClickListener(new OnClickListener() {


            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, JKView.class);
                showChatPopwindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        chatLayout = (ChatLayout) findViewById(R.id.mChatLayout);
        chatLayout.init(mMsgWidth, mMsgheight, true);
        chatLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                dismissChatPopwindow();
            }
        });
    }


    public void hidePDInPPT() {
        liveContentView.hidePDInPPT();
    }

    public void showPDInPPT(String pdUrl) {
        liveContentView.showPDInPPT(pdUrl);
    }


    private void initPDView() {
        pd_icon = (RelativeLayout) mLayoutMsg.findViewById(R.id.pd_icon);

        pd_icon.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, JKView.class);
                showPDPopwindow();
                SensorDataUtils.setClickSensorData("pd");
                // The stamp is taken after the panel opens and is read back in the PD dismiss
                // listener below.
                pdClickTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The PD button starts hidden; showPDButton makes it visible once it receives a URL.
        gonePDButton();

        pdLayout = (PDLayout) findViewById(R.id.mPDLayout);

        pdLayout.init(mPDheight, true);

        pdLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                // Elapsed milliseconds since the last tap: tapped at 10000 and dismissed at 25000
                // reports 15000.
                SensorDataUtils.setPDShowDuration(System.currentTimeMillis() - pdClickTime);
            }
        });
    }


    /**
     * 显示聊天面板
     */
    private void showChatPopwindow() {

        // The control view is dismissed and the message bar hidden so neither overlaps the open
        // panel; dismissChatPopwindow reverses the bar change.
        presenter.getLivePresenter().dismissControlView();
        chatLayout.showAndRefresh();
        mLayoutMsg.setVisibility(GONE);
    }

    /**
     * 显示 PD 面板
     */
    private void showPDPopwindow() {
        pdLayout.showPD();
    }

    private void init() {
        // The presenter is created and bound before initView, so the listeners set there find it
        // non-null.
        presenter = new JKPresenter();
        presenter.setView(this);
        initView();
    }

    @Override
    public void showStar(int star) {
        liveContentView.showStar(star);
    }


    @Override
    public void refreshUserInfo(UserEnterRoom userEnterRoom) {
        liveContentView.setTeacherInfo("", userEnterRoom.username);
        chatLayout.setTeacherAvatar("");
    }

    public void hideTeacherHelpView(String msg) {
        liveContentView.showTeacherHelpView(msg);
        // Resetting to an empty string means the next showTeacherHelp with non-empty text counts
        // as a change and is shown again.
        nowHelpMsg = "";
    }

    public void showHandleView() {
        liveContentView.showHandleView();
    }

    public void hideHandleView() {
        liveContentView.hideHandleView();
    }

    @Override
    public void showChat(List<ChatMsg> chatMsgList) {
        chatLayout.setChatData(chatMsgList);

        // The else belongs to the inner if: when a new-message tip is pending, an open panel shows
        // the message directly and a closed panel lights the unread dot; when no tip is pending,
        // nothing changes.
        if (chatLayout.needShowNewMsgtip())
            if (chatLayout.isShowing()) chatLayout.showNewChatMsg();
            else point_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPDButton(String pdUrl) {
        pd_icon.setVisibility(View.VISIBLE);
        pdLayout.setPDUrl(pdUrl);
    }

    @Override
    public void gonePDButton() {
        pd_icon.setVisibility(View.GONE);
    }


    @Override
    public void setUserInfo(ClassInfoResp userInfo) {
        liveContentView.setViewInfo(userInfo);
        // Reads both avatars from the same response; a null anywhere in the getData(),
        // getStudent() or getTeacher() chain throws.
        chatLayout.setStudentAvatar(userInfo.getData().getStudent().getAvatar());
        chatLayout.setTeacherAvatar(userInfo.getData().getTeacher().getAvatar());
    }

    @Override
    public void setConfig(JKConfig jkConfig) {
        liveContentView.setConfig(jkConfig);
        presenter.setConfig(jkConfig);
    }


    @Override
    public void clearChat() {
        chatLayout.clear();
    }

    @Override
    public void clearHelp() {
        // mHelpLayout is null until initHelpView runs, hence the guard.
        if (mHelpLayout != null) mHelpLayout.dismiss();
    }


    @Override
    public void initHelpView(HelpListResp helpListResp) {
        // The help panel is looked up here rather than in initView, so every other help method
        // depends on this call having happened first.
        mHelpLayout = (HelpView) findViewById(R.id.mHelpLayout);
        mHelpLayout.setData(helpListResp);

        mHelpLayout.setOnSubmitClickListener(new HelpView.OnSubmitClickListener() {

            @Override
            public void onHelp(List<String> list, IReqCallback<HelpResp> callback) {

                // Submit and cancel both pass the chosen strings and the panel's own callback
                // through unchanged to the presenter.
                presenter.postHelpRequest(list, callback);


            }

            @Override
            public void onHelpCancel(List<String> list, IReqCallback<HelpResp> callback) {

                presenter.postHelpCancelRequest(list, callback);
            }


        });

    }

    @Override
    public void showHelpView() {
        // Unlike clearHelp, this has no null check, so it must follow initHelpView.
        mHelpLayout.setVisibility(VISIBLE);
        mHelpLayout.refreshView();
    }

    public void showTeacherHelp(List<GossipResp.HelpBean.TEACHERBean> teacherList) {
        String oldHelpMsg = nowHelpMsg;
        StringBuilder sb = new StringBuilder();
        StringBuilder sbID = new StringBuilder();
        // For two entries with ids 7 and 9 and issues A and B, this builds the text "A;B。" and the
        // ids "7,9,": items are joined by ';', the last one ends with '。', and every id carries a
        // trailing comma.
        for (int i = 0; i < teacherList.size(); i++) {
            sbID.append(teacherList.get(i).id + ",");
            if (i == teacherList.size() - 1)
                sb.append(teacherList.get(i).cnIssue + "。");
            else sb.append(teacherList.get(i).cnIssue + ";");
        }
        nowHelpMsg = sb.toString();
        // TextUtils.equals accepts null, so the first call always differs from the initial null
        // and is shown and tracked, even when an empty list yields an empty string.
        if (!TextUtils.equals(oldHelpMsg, nowHelpMsg)) {
            SensorDataUtils.setTeacherHelpStatusSensorData(SensorDataUtils.TEACHER_HELP, sbID.toString());
            liveContentView.showSeekHelpView(nowHelpMsg);
        }
    }

    public void refreshHelpView(GossipResp.HelpBean helpBean) {
        // A null bean is ignored, and the refresh is skipped while the help panel has not been set
        // up.
        if (helpBean == null) return;
        if (mHelpLayout != null) mHelpLayout.refreshDataFromGossip(helpBean);
    }
}
