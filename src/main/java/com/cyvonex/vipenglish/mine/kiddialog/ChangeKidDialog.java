/*
 * A bottom dialog that lists kid profiles in a RecyclerView and lets the user pick one. onCreate
 * sets the content view and then initRecyclerView, which looks up views inside it, wires the
 * adapter and sets the close button. A row tap travels from the adapter's handleItemClick through
 * OnItemClickListener to handleKidClick. handleKidClick notifies the outer SelectDialogListener,
 * sets the selected flag on the tapped item only, refreshes the list and dismisses. The dialog and
 * its adapter hold the same list, so flags the dialog writes are what onBindViewHolder shows.
 */
package com.cyvonex.vipenglish.mine.kiddialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.mine.R;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.KidItem;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

@Instrumented
public class ChangeKidDialog extends BaseDialog<ChangeKidDialog> {
    public final Activity activity;
    /**
     * Shared with the adapter and changed in place by handleKidClick.
     */
    public final List<KidItem<?>> kids;
    public final SelectDialogListener listener;

    /**
     * Outer callback, given the tapped row view and its adapter position.
     */
    public interface SelectDialogListener {
        void onItemClick(View view, int position);
    }

    public ChangeKidDialog(final Activity activity, int themeResId, List<KidItem<?>> kidList, SelectDialogListener listener) {
        super(activity, themeResId);
        this.activity = activity;
        this.listener = listener;
        this.kids = kidList;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Used by the adapter to hand Glide the dialog's activity.
     */
    public static Activity getActivity(ChangeKidDialog changeKidDialog){
        return changeKidDialog.activity;
    }

    /**
     * Adapter-level callback that handleKidClick is attached to in initRecyclerView.
     */
    public interface OnItemClickListener {
        public void onClick(View v, int position);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleKidClick(ChangeKidDialog.KidAdapter kidAdapter, View v, int position) {
        // The listener is called with no null check and before the flags change, so at that moment
        // it still sees the previous selection in kids.
        listener.onItemClick(v, position);
        // For example, position 2 in a list of three gives flags false, false, true; a position
        // matching no index clears every flag.
        for (int i = 0; i < kids.size(); i++) {
            kids.get(i).selected = (i == position);
        }
        kidAdapter.notifyDataSetChanged();
        dismiss();
    }


    public final void initRecyclerView() {
        ChangeKidDialog.KidAdapter kidAdapter = new ChangeKidDialog.KidAdapter(kids);
        RecyclerView recyclerView = findViewById(R.id.dialog_list);
        View closeView = findViewById(R.id.mine_change_kid_close);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Five or more kids get a fixed height of six item heights, so the list scrolls inside the
        // dialog; four or fewer wrap their content.
        if (kids.size() > 4) {
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.mine_change_kid_item_height) * 6;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        kidAdapter.setOnItemClickListener((view, position) -> this.handleKidClick(kidAdapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(kidAdapter);
        closeView.setOnClickListener((view) -> ChangeKidDialog.this.onCloseClick(view));
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getLayoutInflater() instanceof LayoutInflater)) {
            setContentView(getLayoutInflater().inflate(R.layout.mine_change_kid_dialog_select, null));
        }else {
            setContentView(XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.mine_change_kid_dialog_select, null));
        }

        // This must follow setContentView, because initRecyclerView finds its views in the
        // inflated layout.
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.mine_bottomDialogAnimationStyle);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window spans the full width, and its y offset is set to the display height in
            // pixels before the attributes are applied.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = this.activity.getWindowManager().getDefaultDisplay().getHeight();
            onWindowAttributesChanged(layoutParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // A null activity does not block showing; only a finishing activity or an already visible
        // dialog does.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Instrumented
    public class KidAdapter extends RecyclerView.Adapter<ChangeKidDialog.KidViewHolder> {
        /**
         * The same list instance as the dialog's kids.
         */
        public final List<KidItem<?>> kids;
        public ChangeKidDialog.OnItemClickListener itemClickListener;

        public KidAdapter(List<KidItem<?>> datas) {
            this.kids = datas;
        }

        @NonNull
        @Override
        public ChangeKidDialog.KidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (!(LayoutInflater.from(parent.getContext()) instanceof LayoutInflater)) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_change_kid_dialog_item, parent, false);
            }else {
                itemView = XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.mine_change_kid_dialog_item, parent, false);
            }
            return new ChangeKidDialog.KidViewHolder(itemView);
        }

        @SensorsDataInstrumented
        private void handleItemClick(KidViewHolder holder, View v) {
            if (itemClickListener != null) {
                // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no
                // longer bound, and handleKidClick then clears every selected flag.
                itemClickListener.onClick(v, holder.getAbsoluteAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ChangeKidDialog.KidViewHolder holder, int position) {
            KidItem kidItem = kids.get(position);
            holder.nameView.setText(kidItem.name);
            // Glide is tied to the activity's lifecycle, and each avatar is cropped to a circle
            // with a default icon shown while loading.
            Glide.with(ChangeKidDialog.getActivity(ChangeKidDialog.this))
                    .load(kidItem.avatarUrl)
                    .apply(new RequestOptions().circleCrop())
                    .placeholder(R.drawable.mine_avatar_default_icon)
                    .into(holder.avatarView);

            // The click listener is set again on each bind, so a recycled row reports its current
            // holder.
            holder.itemView.setOnClickListener(v -> this.handleItemClick(holder, v));
            // The row's selected state follows the item's flag.
            holder.itemView.setSelected(kidItem.selected);
        }

        @Override
        public int getItemCount() {
            return kids.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setOnItemClickListener(ChangeKidDialog.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    /**
     * Looks up the name and avatar views once per row view, so binding does not search for them
     * again.
     */
    public static class KidViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;

        public KidViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.mine_change_kid_item_name);
            avatarView = itemView.findViewById(R.id.mine_change_kid_item_img);
        }
    }
}
