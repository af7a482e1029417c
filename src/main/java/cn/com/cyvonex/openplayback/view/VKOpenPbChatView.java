/*
 * Chat panel for playback. Each constructor inflates vk_open_pb_chat_layout, finds the
 * empty-message layout and text, and gives the chat RecyclerView a vertical NoScrollLayoutManager
 * with scrolling switched off. A presenter can be stored through either setPresenter overload.
 * This class attaches no adapter and changes no visibility itself, so filling the list and showing
 * the empty state are left to whoever holds these views.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.openplayback.mvp.base.BasePresenter;
import cn.com.cyvonex.openplayback.player2.NoOpListener;
import cn.com.cyvonex.openplayback.utils.ui.NoScrollLayoutManager;

public class VKOpenPbChatView extends RelativeLayout {

    private Context context;

    private RecyclerView recyclerView;

    private LinearLayout emptyMsgLayout;

    private TextView emptyMsgText;

    private NoOpListener presenter;

    public VKOpenPbChatView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKOpenPbChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VKOpenPbChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflation has to come first, since every findViewById here and in initRecyclerView searches
     * the children it adds.
     */
    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.vk_open_pb_chat_layout, this);
        emptyMsgLayout = findViewById(R.id.ll_no_msg);
        emptyMsgText = findViewById(R.id.tv_no_msg);

        initRecyclerView();
    }

    private void initRecyclerView(){
        recyclerView = findViewById(R.id.recycler_chat);
        NoScrollLayoutManager layoutManager = new NoScrollLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With scrolling off, canScrollVertically returns false, so RecyclerView does not scroll
        // the chat list in response to vertical drags.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    //设置Presenter
    public void setPresenter(BasePresenter presenter) {
        // The cast selects the NoOpListener overload rather than calling this method again. A
        // presenter that does not implement NoOpListener throws ClassCastException here.
        setPresenter((NoOpListener) presenter);
    }

    public void setPresenter(NoOpListener presenter) {
        this.presenter = presenter;
    }



}
