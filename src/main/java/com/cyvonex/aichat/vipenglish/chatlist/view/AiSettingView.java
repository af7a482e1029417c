/*
 * Shows a settings button that inflates its own layout as a centred horizontal row and, on tap,
 * opens an AiSettingDialog that receives two flags held in this view. Callers set the flags
 * through the setters. disable and enable dim the button and block or restore clicks.
 */
package com.cyvonex.aichat.vipenglish.chatlist.view;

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

@Instrumented
public class AiSettingView extends LinearLayoutCompat {

    /**
     * Defaults handed to the dialog if the setters are never called.
     */
    private boolean mIsShowRandom = false;
    private boolean mIsShowSpread = true;

    public AiSettingView(@NonNull Context context) {
        this(context, null);
    }

    public AiSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.ai_chat_setting_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_setting_layout, this);
        }

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        // The flags are read when the click happens, so setter calls made after construction still
        // reach the dialog.
        setOnClickListener(v -> {
            new AiSettingDialog(getContext(),mIsShowRandom,mIsShowSpread).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A disabled view does not dispatch clicks, so the dialog cannot open until enable is called.
     */
    public void disable(){
        setAlpha(0.5f);
        setEnabled(false);
    }

    public void enable(){
        setAlpha(1f);
        setEnabled(true);
    }

    public void setShowRandom(boolean showRandom) {
        mIsShowRandom = showRandom;
    }

    public void setShowSpread(boolean showSpread) {
        mIsShowSpread = showSpread;
    }
}
