/*
 * Shows a scrollable list of chat messages inside an Activity's RelativeLayout. The constructor
 * inflates a chat box layout into that root, and each ChatItem becomes one row. displayShow and
 * displayHide set displayShown, while setRecordControlStatus hides the whole root during
 * recording-related states and restores the displayShown state on NORMAL. setChatItems copies the
 * items, rebuilds every row and switches between the list and an empty placeholder. A layout
 * listener and a scroll listener share autoScroll and scrollOffset, so the list follows new
 * content only while the user is near its bottom.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.iinterface.IDisplay;
import com.cyvonex.app.playback.iinterface.RecordControlStatus;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ChatDisplay implements IDisplay {

    public LinearLayout listContainer;
    public TextView emptyView;
    public LinearLayout chatList;
    public ScrollView scrollView;

    public Activity activity;
    public RelativeLayout rootLayout;

    public boolean displayShown = false;
    public List<ChatItem> chatItems = new ArrayList<ChatItem>();

    public boolean autoScroll = true;
    /**
     * Last vertical scroll position written by the scroll listener; it is restored after each
     * relayout while autoScroll is false.
     */
    public int scrollOffset = 0;
    /**
     * Pixel padding above the first row, also used as the slack in the near-bottom test of the
     * scroll listener.
     */
    public int firstMarginTop;

    /**
     * Starting at NORMAL means a first call to setRecordControlStatus(NORMAL) returns early and
     * leaves visibility untouched.
     */
    public RecordControlStatus recordControlStatus = RecordControlStatus.NORMAL;

    public ChatDisplay(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        firstMarginTop = activity.getResources().getDimensionPixelOffset(R.dimen.m_playback_chat_first_margin_top);

        initViews();
    }

    /**
     * Every other method reads the views found here, so this must run first; the constructor calls
     * it. Each id must exist in the inflated layout, or a field stays null and later calls fail.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (!(inflater instanceof LayoutInflater)) {
            // Passing rootLayout as the parent attaches the inflated views to it, so the lookups
            // below search the new content.
            inflater.inflate(R.layout.m_playback_chatbox_layout, rootLayout);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_chatbox_layout, rootLayout);
        }

        emptyView = rootLayout.findViewById(R.id.playback_chat_no_content);
        listContainer = rootLayout.findViewById(R.id.playback_chat_list_container);
        scrollView = rootLayout.findViewById(R.id.playback_chat_scroll);
        chatList = rootLayout.findViewById(R.id.playback_chat_list);


        // Runs after every relayout of the list, including the one that follows renderItems
        // replacing all rows.
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (autoScroll) {
                    // Asking for the full list height lets ScrollView clamp to its largest offset,
                    // which is the bottom.
                    scrollView.smoothScrollTo(0, chatList.getHeight());
                } else {
                    // Puts the view back where the user left it, since rebuilding the rows would
                    // otherwise move it.
                    scrollView.scrollTo(0, scrollOffset);
                }
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollOffset = scrollView.getScrollY();
                // Example: list height 1400, firstMarginTop 40, view height 800. Offset 500 gives
                // 1300 > 1360, which is false, so autoScroll turns off. Offset 600 gives 1400 >
                // 1360, so autoScroll turns on.
                if (scrollOffset + scrollView.getHeight() > chatList.getHeight() - firstMarginTop) {
                    autoScroll = true;
                } else {
                    autoScroll = false;
                }
            }
        });
    }

    @Override
    public void displayInit() {
        displayShown = false;
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void displayShow() {
        displayShown = true;
        rootLayout.setVisibility(View.VISIBLE);

        updateEmptyState();
    }


    @Override
    public void displayHide() {
        displayShown = false;
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isDisplayShow() {
        return displayShown;
    }

    /**
     * Repeating the current status does nothing. Any status not named below, null included, is
     * stored and then throws.
     */
    public void setRecordControlStatus(RecordControlStatus status) {
        if (recordControlStatus == status) {
            return;
        }
        recordControlStatus = status;
        // On NORMAL the last show or hide call decides visibility, so hiding during recording does
        // not lose that choice.
        if (recordControlStatus == RecordControlStatus.NORMAL) {
            if (displayShown) {
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        } else if (recordControlStatus == RecordControlStatus.PREPARE_RECORDING
                || recordControlStatus == RecordControlStatus.READY_RECORDING
                || recordControlStatus == RecordControlStatus.SHARING) {
            rootLayout.setVisibility(View.GONE);
        } else {
            throw new RuntimeException("Unknown record control status!!");
        }
    }

    /**
     * A null or empty input becomes a fresh empty list, so the list hides and the placeholder
     * shows.
     */
    public void setChatItems(List<ChatItem> items) {
        if (items == null || items.size() == 0) {
            replaceItems(new ArrayList<ChatItem>());
            updateEmptyState();
            return;
        }
        replaceItems(items);
        updateEmptyState();
    }

    public final void updateEmptyState() {
        if (chatItems.size() == 0) {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each element into the display's own list, so later changes to the caller's list do
     * not reach the rows. Null elements are kept and render as blank rows.
     */
    public final void replaceItems(List<ChatItem> items) {
        chatItems.clear();
        if (items != null) {
            for (ChatItem item : items) {
                chatItems.add(item);
            }
        }

        renderItems();
    }

    /**
     * Discards and recreates every row view on each call, so the cost grows with the number of
     * items.
     */
    public final void renderItems() {
        chatList.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < chatItems.size(); i++) {
            ChatItem item = chatItems.get(i);
            View itemView = createChatItemView(i, item);
            chatList.addView(itemView, layoutParams);
        }
    }

    /**
     * The first row gets firstMarginTop as top padding and every other row gets zero, so recycled
     * padding values cannot leak between positions.
     */
    public final View createChatItemView(int position, ChatItem item) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemContainer;
        if (!(inflater instanceof LayoutInflater)) {
            // With a null parent the row is not attached here; chatList.addView attaches it with
            // the caller's layout params.
            itemContainer = inflater.inflate(R.layout.m_playback_chat_list_item, null);
        } else {
            itemContainer = XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_chat_list_item, null);
        }

        TextView type = itemContainer.findViewById(R.id.playback_chat_item_type_text);
        TextView content = itemContainer.findViewById(R.id.playback_chat_item_content_text);
        if (position == 0) {
            itemContainer.setPadding(0, firstMarginTop, 0, 0);
        } else {
            itemContainer.setPadding(0, 0, 0, 0);
        }

        if (item == null) {
            type.setText("");
            content.setText("");
            return itemContainer;
        }
        String typeStr = "";
        // Student, teacher and assistant map to the letters S, T and F, and any other type shows
        // an empty label.
        if (item.type == ChatItem.Type.STUDENT) {
            typeStr = "S";
        } else if (item.type == ChatItem.Type.TEACHER) {
            typeStr = "T";
        } else if (item.type == ChatItem.Type.ASSISTANT) {
            typeStr = "F";
        }
        type.setText(typeStr);
        content.setText(item.text);
        return itemContainer;
    }

}
