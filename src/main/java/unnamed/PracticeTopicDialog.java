/*
 * Shows a full-screen bottom dialog that lists topics, lets the user pick one and confirms it to a
 * TopicChooseListener. onCreate inflates the layout and bindViews fills the view fields, so
 * bindTopics works only after the dialog has been created; it fills the list and wires every
 * button. Choosing a row stores selectedTopic and enables the confirm text. Refresh asks
 * DKPracticePresenter for a new topic list and clears the choice. Confirm, both cancel controls
 * and the auto-dismiss timer all close the dialog through dismiss, which also stops the timer and
 * the refresh animation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.utils.FreeChatTopicHelper;
import com.cyvonex.aichat.vipenglish.chatlist.practice.presenter.DKPracticePresenter;
import com.cyvonex.aichat.vipenglish.chooselevel.adapter.ThemePopAdapter;
import com.cyvonex.vipenglish.aichat.R;

import java.util.List;

/**
 * 话题选择弹窗
 */
public class PracticeTopicDialog extends Dialog {

    public RecyclerView recyclerView;
    public ImageView cancelButton;
    public ImageView refreshButton;
    public RelativeLayout contentLayout;
    public TextView confirmText;
    public TextView cancelText;
    /**
     * Null until a row is picked; confirm passes it to the listener.
     */
    public ChatCommonBean.TopicListBean selectedTopic;//选择的话题

    /**
     * The context given to the constructor; used for the adapter, the layout manager and toasts.
     */
    public Context ownerContext;

    public ThemePopAdapter adapter;
    public ObjectAnimator refreshAnimator;
    public CountDownTimer dismissTimer;

    @Override
    public void dismiss() {
        // After the window closes, a pending timer is cancelled and dropped so it can't fire
        // dismiss again, and a running refresh rotation is stopped.
        super.dismiss();
        if(dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if(refreshAnimator != null) {
            refreshAnimator.cancel();
        }
    }

    /**
     * 计时结束后自动销毁弹窗
     */
    public void startAutoDismiss() {
        // Any earlier timer is cancelled first so only one countdown runs; the new one fires
        // onFinish once after 250 ms and closes the dialog.
        if(dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        dismissTimer = new CountDownTimer(250, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                PracticeTopicDialog.this.dismiss();
            }
        };
        dismissTimer.start();
    }

    public void bindTopics(List<ChatCommonBean.TopicListBean> datas, final FreeChatTopicHelper.TopicChooseListener listener,final DKPracticePresenter presenter) {

        // The adapter is created on the first call and reused on later ones. Each call loads
        // datas, clears any previous selection and disables confirm until a row is picked.
        // Listeners are set again on every call, so the latest listener and presenter are the ones
        // used.
        if (adapter == null) {
            adapter = new ThemePopAdapter(ownerContext);
            recyclerView.setAdapter(adapter);
        }
        adapter.updateTopics(datas);
        adapter.setSelectedPosition(-1);
        selectedTopic = null;
        confirmText.setEnabled(false);

        cancelButton.setOnClickListener(v -> onCancelClick(v));

        cancelText.setOnClickListener(v -> onCancelTextClick(v));

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PracticeTopicDialog.class);
                // Confirm is enabled only by onTopicSelected or bindViews-reset paths that store a
                // topic first, so this passes the topic chosen last.
                listener.onGetResult(selectedTopic);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        refreshButton.setOnClickListener((v) -> onRefreshClick(presenter, v));

        adapter.setOnItemClickListener((position, bean) -> onTopicSelected(listener, position, bean));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelTextClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onRefreshClick(DKPracticePresenter presenter, View view) {
        AiEventTracker.freeConversationChangeTopicsClick();
        // A refresh while one is still spinning cancels the old animation before starting a new
        // one, whose reference the callbacks below stop.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        refreshAnimator = ViewAnimHelper.rotate(refreshButton, 500, 0, 0.0F, 360.0F);
        presenter.reloadCommonInfo(new DKPracticePresenter.CommonListener() {
            @Override
            public void onSuccess(@Nullable ChatCommonBean data) {
                // A null result keeps the current list and selection; a non-null one replaces the
                // list and resets the choice as bindTopics does.
                if (data != null) {
                    adapter.updateTopics(data.topicList);
                    adapter.setSelectedPosition(-1);
                    selectedTopic = null;
                    confirmText.setEnabled(false);
                }
                // The rotation is stopped on success and on error alike, whether or not data came
                // back.
                refreshAnimator.end();
                refreshAnimator.cancel();
            }

            @Override
            public void onError() {
                ToastUtils.show(ownerContext, "数据请求失败~");
                refreshAnimator.end();
                refreshAnimator.cancel();
            }
        }, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTopicSelected(FreeChatTopicHelper.TopicChooseListener listener, int position, ChatCommonBean.TopicListBean bean) {
        // When listener is null the tap is ignored: no highlight, no stored topic, and confirm
        // stays disabled.
        if (listener != null) {
            adapter.setSelectedPosition(position);
            selectedTopic = bean;
            confirmText.setEnabled(true);
        }
    }

    public PracticeTopicDialog(@NonNull Context context) {
        super(context);
        ownerContext = context;
    }

    public PracticeTopicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        ownerContext = context;
    }

    /**
     * Like the other constructors, this one sets ownerContext.
     */
    public PracticeTopicDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        ownerContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_popwindow_theme);
        // Full screen, anchored to the bottom and sized to fill the screen both ways, with the
        // dialog_animation style for enter and exit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        WindowHelper.applyInsetFix(getWindow());

        // Must follow setContentView, since the findViewById calls need the inflated layout.
        bindViews();
    }

    public final void bindViews() {
        cancelButton = findViewById(R.id.ai_chat_pop_image_cancel);
        refreshButton = findViewById(R.id.ai_chat_pop_image_refresh);
        recyclerView = findViewById(R.id.ai_chat_pop_recyclerview);
        contentLayout = findViewById(R.id.ai_chat_pop_rela);
        cancelText = findViewById(R.id.ai_chat_pop_text_cancel);
        confirmText = findViewById(R.id.ai_chat_pop_text_confirm);
        // Starts disabled so nothing can be confirmed before a topic is chosen.
        confirmText.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(ownerContext));
    }
}
