/*
 * Shows a list of SelectItem choices in a dialog and reports which one the user taps. onCreate
 * inflates the layout and then calls setupRecyclerView, which must come second because it finds
 * the list view inside that layout. A tap goes from the row's click handler in DialogAdapter,
 * through its OnItemClickListener, to onItemSelected. That method tells the caller's listener,
 * rewrites every item's selected flag, refreshes the list and dismisses the dialog. onStart sizes
 * and places the window by screen orientation, and show returns without showing when the activity
 * is finishing or the dialog is already visible.
 */
package com.cyvonex.vipenglish.h5media.dialog.select;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.vipenglish.media.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.AdaptUtils;
import unnamed.BaseDialog;
import unnamed.SelectItem;
import unnamed.TextGradientUtils;
import unnamed.WindowAdaptUtils;

/**
 * @description 选择弹窗，有多个选项供选择时可以用这个
 */
@Instrumented
public class CustomSelectDialog extends BaseDialog<CustomSelectDialog> {
    public final Activity activity;
    /**
     * The same list object is handed to DialogAdapter, so the selected flags written in
     * onItemSelected are what the adapter draws the next time it binds.
     */
    public final List<SelectItem> items;
    public final SelectDialogListener listener;

    public interface SelectDialogListener {
        void onItemClick(View view, int position);
    }

    public CustomSelectDialog(Activity activity, int theme, SelectDialogListener listener, List<SelectItem> items) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        setCanceledOnTouchOutside(true);
    }

    /**
     * The listener runs before the flags change, so it still sees the previous selection in items.
     * Afterwards only the tapped position is selected: tapping 2 in a list of 4 leaves false,
     * false, true, false, and a position outside the list leaves none selected.
     */
    private void onItemSelected(DialogAdapter adapter, View view, int position) {
        listener.onItemClick(view, position);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupRecyclerView() {
        // A new adapter and click wiring are built on each call, and findViewById only finds the
        // list after setContentView has run.
        final DialogAdapter adapter = new DialogAdapter(items);
        final RecyclerView recyclerView = findViewById(R.id.dialog_list);
        adapter.setOnItemClickListener((view, position) -> {
            onItemSelected(adapter, view, position);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // 列表内容不足一屏时垂直居中显示
        if (AdaptUtils.needAdapt(getContext())) {
            // Runs after the first layout pass, when the children have real sizes. It then
            // unregisters itself, so the margin change and requestLayout below do not call it
            // again.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int childCount = recyclerView.getChildCount();
                    if (childCount > 0) {
                        View lastChild = recyclerView.getChildAt(childCount - 1);
                        int recyclerViewHeight = recyclerView.getHeight();
                        float lastChildBottom = lastChild.getTop() + lastChild.getHeight();
                        if (lastChildBottom < recyclerViewHeight) {
                            // Half the free space below the last child becomes the first child's
                            // top margin. For example, a list 800 px high whose last child ends at
                            // 500 gets a 150 px top margin, which splits the free space above and
                            // below the rows.
                            int verticalOffset = (int) ((recyclerViewHeight - lastChildBottom) / 2);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                            layoutParams.topMargin = verticalOffset;
                            recyclerView.requestLayout();
                        }
                    }
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        setContentView(!(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.dk_media_view_dialog_select, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dk_media_view_dialog_select, null));
        // Must follow setContentView, because setupRecyclerView looks up dialog_list in the layout
        // just set.
        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimationStyle);
            WindowManager.LayoutParams params = window.getAttributes();
            // In portrait the window spans the full width, its height wraps the content, and y is
            // set to the display height. In landscape it spans the full height, its width wraps
            // the content, and x is set to the display width. The result is applied through
            // onWindowAttributesChanged.
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.x = 0;
                params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            } else {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.x = activity.getWindowManager().getDefaultDisplay().getWidth();
                params.y = 0;
            }
            onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // Returns without showing over a finishing activity; a null activity skips this check.
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Repeat calls while the dialog is visible do nothing, so the adaptation below is not
        // applied again.
        if (isShowing()) {
            return;
        }

        // Adaptation is applied before super.show, so it is already in place when the window first
        // appears.
        if (AdaptUtils.needAdapt(getContext())) {
            WindowAdaptUtils.adaptDialog(this);
        }

        super.show();
    }

    /**
     * Binds each SelectItem to a row and forwards row taps with their position. Which row is
     * selected comes only from the items' own flags.
     */
    @Instrumented
    public static class DialogAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final List<SelectItem> items;
        public OnItemClickListener itemClickListener;

        public DialogAdapter(List<SelectItem> data) {
            this.items = data;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.dk_media_view_dialog_item, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.dk_media_view_dialog_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
            SelectItem item = items.get(position);
            holder.itemButton.setText(item.text);
            // Selected rows get a text gradient between two hex colors; other rows get plain white
            // text.
            if (item.selected) {
                // 选中的颜色值
                TextGradientUtils.setGradient(holder.itemButton, "#17B9F7", "#19EBF7");
            } else {
                holder.itemButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // A fresh click listener is set on each bind. It reads the holder's position when the
            // click happens rather than the position it was bound at, so it stays correct after
            // rows move.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CustomSelectDialog.class);
                    if (itemClickListener != null) {
                        int currentPosition = holder.getAbsoluteAdapterPosition();
                        itemClickListener.onClick(v, currentPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, so they identify slots rather than particular
            // items.
            return position;
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onClick(View view, int position);
        }
    }

    /**
     * Holds the row's text view, looked up by id once when the holder is created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView itemButton;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemButton = itemView.findViewById(R.id.dialog_item_bt);
        }
    }

}
