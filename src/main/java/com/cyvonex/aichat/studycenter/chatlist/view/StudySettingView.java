/*
 * Horizontal, centred bar inflated from a settings layout; each tap opens a new AiSettingDialog
 * with the flag last given to setShowRandom. The two shorter constructors chain to the
 * three-argument one, so init runs exactly once per instance.
 */
package com.cyvonex.aichat.studycenter.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.AiSettingDialog;

/**
 * 导学设置view，点击弹出对应的dialog
 */
@Instrumented
public class StudySettingView extends LinearLayoutCompat {
    /**
     * Stored by setShowRandom and handed to the settings dialog on each click.
     */
    private boolean mIsShow = false;

    public StudySettingView(@NonNull Context context) {
        this(context, null);
    }

    public StudySettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudySettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.ai_study_chat_setting_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ai_study_chat_setting_layout, this);
        }
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        this.setOnClickListener(v -> {
            // A new dialog is built on every click, so a value set through setShowRandom takes
            // effect from the next tap.
            AiSettingDialog dialog = new AiSettingDialog(getContext(), mIsShow, false);
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setShowRandom(boolean showRandom) {
        mIsShow = showRandom;
    }
}
