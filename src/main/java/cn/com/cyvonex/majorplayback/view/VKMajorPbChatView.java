/*
 * Shows chat messages in a RecyclerView with touch scrolling turned off, and hides a no-message
 * label once messages arrive. updateMessages builds the adapter on first use and reuses it
 * afterwards, then jumps to the newest entry.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.adapter.ChatAdapter;
import cn.com.cyvonex.majorplayback.model.ChatMessage;
import cn.com.cyvonex.majorplayback.presenter.ChatPresenter;
import cn.com.cyvonex.majorplayback.utils.LogUtils;
import cn.com.cyvonex.majorplayback.utils.ui.NoScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class VKMajorPbChatView extends RelativeLayout {
  private Context context;
  private ChatAdapter adapter;
  private RecyclerView recyclerView;
  private List<ChatMessage> messages = new ArrayList<>();
  private ChatPresenter presenter;
  private TextView noMsgText;

  public VKMajorPbChatView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public VKMajorPbChatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public VKMajorPbChatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  private void init() {
    LayoutInflater.from(context).inflate(R.layout.vk_major_pb_chat_layout, this);
    initViews();
  }

  /**
   * Scrolling is turned off on the layout manager so touch drags cannot move the list.
   */
  private void initViews() {
    recyclerView = findViewById(R.id.recycler_chat);
    NoScrollLayoutManager layoutManager = new NoScrollLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    layoutManager.setScrollEnabled(false);
    recyclerView.setLayoutManager(layoutManager);
    noMsgText = findViewById(R.id.tv_no_msg);
  }

  public void setPresenter(ChatPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The first call creates the adapter with the passed list. Later calls hand the new list to the
   * same adapter and redraw every row with notifyDataSetChanged. It then scrolls to the last
   * index, so 10 messages land on position 9.
   */
  public void updateMessages(List<ChatMessage> messages) {
    // The messages argument must be non-null because toString() is called on it here.
    LogUtils.log("updateChat", messages.toString());
    // The no-message label is hidden on every update, including one with an empty list.
    noMsgText.setVisibility(View.GONE);
    if (adapter == null) {
      adapter = new ChatAdapter(context, messages);
      recyclerView.setAdapter(adapter);
    } else {
      adapter.setMessages(messages);
      adapter.notifyDataSetChanged();
    }
    recyclerView.scrollToPosition(messages.size() - 1);
  }
}
