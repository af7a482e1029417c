/*
 * Holds one text view that setMsg fills with the message of a FrameMessagesBean; init attaches the
 * inflated layout to this view so the lookups after it find the container and the text view.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;

/**
 * The bubble of one key moment's message; every constructor inflates its layout.
 */
@Instrumented
public class MomentMsgView extends RelativeLayout {

    private RelativeLayout moment_layout;
    private TextView tv_moment_msg;
    private Context context;

    public MomentMsgView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MomentMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MomentMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates with this view as parent, then looks up the container and the text view that setMsg
     * writes to.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int m_playback_moment_msg_layout = R.layout.m_playback_moment_msg_layout;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(m_playback_moment_msg_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, m_playback_moment_msg_layout, this);
        }
        moment_layout = findViewById(R.id.moment_layout);
        tv_moment_msg = findViewById(R.id.tv_moment_msg);
    }

    /**
     * Expects a non-null bean; each call replaces the text shown before.
     */
    public void setMsg(KeysMomentModel.DataBean.FrameMessagesBean data) {
        tv_moment_msg.setText(data.getMessage());
    }

}
