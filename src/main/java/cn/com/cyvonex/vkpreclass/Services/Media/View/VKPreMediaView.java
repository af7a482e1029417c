/*
 * Media column that builds one VKPreWordsView filling the whole layout on first use, passes it the
 * lesson's words, and hides it when the list is null or empty.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The media column: the vocabulary list of the class, shown once there are words.
 */
public class VKPreMediaView extends RelativeLayout implements IVKPreMediaView {
    private VKPreWordsView wordsView;

    public VKPreMediaView(Context context) {
        super(context);
    }

    public VKPreMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWords(List<String> words) {
        // A new words view is made on the first call and again whenever the old one is no longer a
        // child of this layout, so setWords still works after the column's children were removed.
        if (wordsView == null || wordsView.getParent() != this) {
            wordsView = new VKPreWordsView(getContext());
            addView(wordsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        wordsView.setWordsResource(words);
        wordsView.setVisibility(words == null || words.isEmpty() ? GONE : VISIBLE);
    }
}
