/*
 * Shows subtitle text in two stacked TextViews inflated from a layout, with the font from
 * FontUtils applied to both. setCues joins the cue texts and passes them to setTitle. setTitle
 * splits the text at its first newline and shows each non-empty part. The showSubtitle flag hides
 * both views, and the last text is kept so that setShowSubtitle can apply it again.
 */
package com.cyvonex.vipenglish.h5media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.cyvonex.vipenglish.media.R;

import com.google.android.exoplayer2.text.Cue;
import com.google.common.collect.ImmutableList;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import unnamed.FontUtils;

@Instrumented
public class VKSubTitleView extends LinearLayoutCompat {

    private TextView mFirstTitle;
    private TextView mSecondTitle;
    /**
     * Holds the last text given to setTitle, even while subtitles are hidden, so turning them on
     * shows the current line.
     */
    private String mSubText = "";
    /**
     * Starts false, so nothing is shown until setShowSubtitle(true) is called.
     */
    private boolean showSubtitle;

    public VKSubTitleView(@NonNull Context context) {
        this(context, null);
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Applies the given visibility to both lines at once. Its only caller passes GONE.
     */
    private void goneSubtitle(int visibility) {
        mFirstTitle.setVisibility(visibility);
        mSecondTitle.setVisibility(visibility);
    }

    private void init(Context context) {
        // Inflates the layout into this view as its attached parent, which makes the first_title
        // and second_title lookups below succeed.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dk_media_media_subtitle_view, this, true);
        mFirstTitle = findViewById(R.id.first_title);
        mSecondTitle = findViewById(R.id.second_title);
        FontUtils.applyFont(mFirstTitle);
        FontUtils.applyFont(mSecondTitle);
    }

    public TextView getFirstTitle() {
        return mFirstTitle;
    }

    public TextView getSecondTitle() {
        return mSecondTitle;
    }

    public void setCues(ImmutableList<Cue> cues) {
        StringBuilder sb = new StringBuilder();
        // Cue texts are joined with no separator, and a null list becomes empty text, which hides
        // both lines.
        if (cues != null) {
            for (Cue c : cues) {
                sb.append(c.text);
            }
        }
        setTitle(sb.toString());
    }

    /**
     * True makes subtitles visible. The last text is applied again so the change shows at once.
     */
    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        setTitle(mSubText);
    }

    /**
     * 设置字幕文本
     */
    public void setTitle(String title) {
        // Stored before the visibility check so that a later setShowSubtitle(true) can show this
        // text.
        mSubText = title;
        if (TextUtils.isEmpty(title) || !showSubtitle) {
            goneSubtitle(GONE);
            return;
        }
        String first, second;
        // Only the first newline splits the text: "a\nb\nc" gives "a" and "b\nc". "\nHi" leaves
        // the first line empty, so it is hidden and only "Hi" shows.
        int index = title.indexOf("\n");
        if (index >= 0) {
            first = title.substring(0, index);
            second = title.substring(index + 1);
        } else {
            first = title;
            second = "";
        }
        if (!TextUtils.isEmpty(first)) {
            mFirstTitle.setVisibility(VISIBLE);
            mFirstTitle.setText(first);
        } else {
            mFirstTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(second)) {
            mSecondTitle.setText(second);
            mSecondTitle.setVisibility(VISIBLE);
        } else {
            mSecondTitle.setVisibility(GONE);
        }
    }


}
