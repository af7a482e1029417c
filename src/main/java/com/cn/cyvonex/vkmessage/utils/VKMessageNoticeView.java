/*
 * Inflates the notice layout into itself and hands out its text view, so callers set the notice's
 * text and style directly on it.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One notice strip (marquee text) of the message layer; the container type ("1" top, else bottom)
 * picks the strip's background.
 */
public class VKMessageNoticeView extends LinearLayout {
    private final TextView textView;

    public VKMessageNoticeView(Context context, String containerType) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vk_message_notice_layout, this);
        textView = findViewById(R.id.tv_notice);
        // "1".equals tolerates a null container type, which then gets the bottom background; the
        // colour covers the whole strip.
        setBackgroundResource("1".equals(containerType) ? R.color.vk_message_notice_top_bg : R.color.vk_message_notice_bottom_bg);
    }

    public TextView getTextView() {
        return textView;
    }
}
