/*
 * Shows a list of words four per page, with previous and next buttons and a current/total page
 * label. setWordsResource stores the list, computes the page count and resets to the first page.
 * Each button tap moves the page index by one and redraws through refreshWordsView, which rebuilds
 * the visible rows and sets the button visibility.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Instrumented
public class VKPreWordsView extends RelativeLayout implements View.OnClickListener {


    private Context context;

    private TextView tv_pager_number;
    private ImageView iv_words_last;
    private ImageView iv_words_next;
    private LinearLayout ll_words;

    /**
     * Held as given, not copied, and read by refreshWordsView on every page change.
     */
    private List<String> words;
    private int pager_index;//当前页
    private int pager_count;//page页的总数量
    private int words_count;//词语总数

    public VKPreWordsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_words_layout, this);

        setBackgroundResource(R.drawable.vk_pre_words_bg);

        tv_pager_number = findViewById(R.id.tv_pager_number);

        ll_words = findViewById(R.id.ll_words);

        iv_words_last = findViewById(R.id.iv_words_last);
        iv_words_next = findViewById(R.id.iv_words_next);

        iv_words_last.setOnClickListener(this);
        iv_words_next.setOnClickListener(this);
    }

    /**
     * Rebuilds the rows for the 1-based pager_index. For 10 words on page 3, start is 8 and end is
     * cut from 12 to 10, so two rows show. They are numbered 1 and 2, because numbering restarts
     * on each page.
     */
    private void refreshWordsView() {
        if (ll_words != null) {

            if (words == null || words.size() == 0) {
                return;
            }

            ll_words.removeAllViews();

            int end = pager_index * 4;

            int start = (pager_index - 1) * 4;

            if (end > words_count) {
                end = words_count;
            }

            int index = 1;
            for (int i = start; i < end;i++) {
                TextView textView = new TextView(context);
                textView.setTextColor(context.getColor(R.color.vk_message_color_ff596876));
                textView.setTextSize(16);

                String word = words.get(i);
                textView.setText(index + "." + word);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DisplayUtils.dip2px(context, 12);
                ll_words.addView(textView, layoutParams);
                index++;
            }

           // The next button shows only before the last page and the previous button only after
           // the first. This is what keeps pager_index within 1..pager_count, since onClick does
           // not check bounds.
           iv_words_next.setVisibility(pager_count > pager_index?VISIBLE:GONE);

           iv_words_last.setVisibility(pager_index <= 1?GONE:VISIBLE);

           tv_pager_number.setText(pager_index + "/" +pager_count);
        }
    }

    /**
     * Moves one page back or forward and redraws; taps on other views are only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, VKPreWordsView.class);
        if (v.getId() == R.id.iv_words_last) {
            pager_index--;
            refreshWordsView();
        } else if (v.getId() == R.id.iv_words_next) {
            pager_index++;
            refreshWordsView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * A null or empty list clears the rows and hides both buttons, but leaves the stored list and
     * the page label unchanged.
     */
    public void setWordsResource(List<String> words) {

        if (words == null || words.size() == 0) {
            if (ll_words != null) {
                ll_words.removeAllViews();
                iv_words_next.setVisibility(GONE);
                iv_words_last.setVisibility(GONE);
            }
            return;
        }

        this.words = words;

        words_count = words.size();

        // Rounds up: 10 words give 10 / 4 = 2, plus 1 for the remainder, so 3 pages; 8 words give
        // exactly 2.
        pager_count = words_count / 4;

        if (words_count % 4 != 0) {
            pager_count += 1;
        }

        // Every new list starts on page 1, whatever page the previous list was showing.
        pager_index = 1;

        refreshWordsView();
    }
}
