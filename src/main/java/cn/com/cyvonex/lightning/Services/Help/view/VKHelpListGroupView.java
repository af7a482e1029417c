/*
 * Builds one titled card for a single help-type group, showing its issues in a three-column grid
 * where each issue can show as selected. The constructor builds the views, sets the group title,
 * and gives the adapter the group's issue list and the presenter's selected ids. Selection lives
 * in the presenter as a set of issue ids in string form. When the presenter allows selecting, a
 * tap flips an item and adds or removes its id there; otherwise items only show the state. On
 * phones (non-pad devices), sizes and text sizes are set in code; on pads the layout resources
 * decide them.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @desc: 所属小组
 */
@Instrumented
public class VKHelpListGroupView extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView tv_helplist_group;
    /**
     * Created in initView with an empty list; the constructor then swaps in the group's issues
     * through setData.
     */
    private HelpListAdapter adapter;
    private List<HelpListResp.DataBean.IssueListBean> issueListBeans;
    private VKIRoomHelpPresenter presenter;

    /**
     * initView must run before the next two lines, since it creates the title view and the adapter
     * they use.
     */
    public VKHelpListGroupView(Context context, HelpListResp.DataBean dataBean, VKIRoomHelpPresenter presenter) {
        super(context);
        mContext = context;
        this.presenter = presenter;
        initView();
        tv_helplist_group.setText(dataBean.getHelpType());
        adapter.setData(dataBean.getIssueList(), presenter.getIssue());
    }


    private void initView() {
        setOrientation(VERTICAL);
        // The same group margin is used as bottom padding and as top margin.
        int bottom = getResources().getDimensionPixelOffset(R.dimen.vk_helplist_group_margin);
        setPadding(0, 0, 0, bottom);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, bottom, 0, 0);
        if (!DeviceModelUtils.isPadDevice(mContext)) {
            // Phone sizing casts the context to Activity, so on phones this view needs an Activity
            // context. Example: if getHasVirtualKeyHeight returns 1000, height is 480; if dip2px
            // gives 200 for 100dp, width is 760 and the card width becomes 1102 px.
            int height = (int) (DisplayUtils.getHasVirtualKeyHeight((Activity) mContext) * 0.48);
            int width = (height * 2 - DisplayUtils.dip2px(mContext, 100.0f));
            params.width = (int) (width * 1.45);//宽度不用固定，用系数来表示
            // Margin and padding are scaled by the same 1.45 factor, e.g. 20 px becomes 29 px
            // after truncation.
            bottom = (int) (bottom * 1.45);
            params.setMargins(0, bottom, 0, 0);
            setPadding(0, 0, 0, bottom);
        }
        setLayoutParams(params);

        // Attaches the layout to this view, which the findViewById calls below depend on.
        inflate(mContext, R.layout.vk_helplist_group_layout, this);
        setBackground(getResources().getDrawable(R.drawable.vk_help_list_bg));
        // Gives the adapter an empty list until setData replaces it.
        issueListBeans = new ArrayList<>();

        mRecyclerView = findViewById(R.id.recycle_helplist_group);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new HelpListAdapter(mContext, issueListBeans);
        tv_helplist_group = findViewById(R.id.tv_helplist_group);

        if (!DeviceModelUtils.isPadDevice(mContext)) {
            ViewGroup.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRecyclerView.setLayoutParams(listParams);

            if (mContext instanceof VKMessageBaseActivity) {
                // Uses 19.2sp converted with the activity's target scaled density; other contexts
                // fall back to the phone text-size dimension.
                tv_helplist_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, VKMessageSizeUtil.sp2px(19.2f, ((VKMessageBaseActivity) mContext).getTargetScaledDensity()));
            } else {
                float size = mContext.getResources().getDimension(R.dimen.vk_help_tips_phone_textsize);
                tv_helplist_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        mRecyclerView.setAdapter(adapter);
    }


    @Instrumented
    public class HelpListAdapter extends RecyclerView.Adapter<HelpListViewHolder> {
        private Context mContext;
        private LayoutInflater layoutInflater;
        private List<HelpListResp.DataBean.IssueListBean> issueListBeans;
        private View itemView;
        /**
         * Ids passed in by setData; read only on the path where the presenter does not allow
         * selecting.
         */
        private Set<String> selecteds;

        public HelpListAdapter(Context context, List<HelpListResp.DataBean.IssueListBean> issueListBeans) {
            mContext = context;
            layoutInflater = LayoutInflater.from(context);
            this.issueListBeans = issueListBeans;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return issueListBeans == null ? 0 : issueListBeans.size();
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void setData(List<HelpListResp.DataBean.IssueListBean> issueListBeans, Set<String> selecteds) {
            this.selecteds = selecteds;
            this.issueListBeans = issueListBeans;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull HelpListViewHolder holder, int position) {
            final HelpListResp.DataBean.IssueListBean issueListBean = issueListBeans.get(position);
            holder.tv_helplist_item.setText(issueListBean.getCnIssue());
            // Cleared first because holders are reused, so a row would otherwise keep a previous
            // item's selected state.
            holder.tv_helplist_item.setSelected(false);

            // On this path the selected set is read from the presenter at each bind, so changes
            // made through other rows show up when a row is rebound.
            if (presenter.canSelectIssue()) {
                Set<String> issues = presenter.getIssue();
                if (issues != null && issues.contains(issueListBean.getId() + "")) {
                    holder.tv_helplist_item.setSelected(true);
                }
                holder.tv_helplist_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles from the view's current state; the id is turned into a string by
                        // concatenation, e.g. id 7 becomes "7", to match the presenter's set.
                        boolean selected = !holder.tv_helplist_item.isSelected();
                        holder.tv_helplist_item.setSelected(selected);
                        if (selected) {
                            presenter.addIssue(issueListBean.getId() + "");
                        } else {
                            presenter.removeIssue(issueListBean.getId() + "");
                        }
                    }
                });
            } else {
                // Display-only path: no click listener is set here, and the selected state comes
                // from the set passed to setData.
                for (String selectedId : selecteds) {
                    if (selectedId.equals(issueListBean.getId() + "")) {
                        holder.tv_helplist_item.setSelected(true);
                    }
                }
            }
        }

        @NonNull
        @Override
        public HelpListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (!DeviceModelUtils.isPadDevice(mContext)) {
                // Phones get a separate item layout; pads use the default one.
                itemView = layoutInflater.inflate(R.layout.vk_helplist_item_phone, parent, false);
            } else {
                itemView = layoutInflater.inflate(R.layout.vk_helplist_item, parent, false);
            }
            return new HelpListViewHolder(itemView);
        }
    }


    public class HelpListViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_helplist_item;

        public HelpListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_helplist_item = itemView.findViewById(R.id.tv_helplist_item);

            // Item text size follows the same phone rule as the group title, using the enclosing
            // view's context.
            if (!DeviceModelUtils.isPadDevice(mContext)) {
                if (mContext instanceof VKMessageBaseActivity) {
                    tv_helplist_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, VKMessageSizeUtil.sp2px(19.2f, ((VKMessageBaseActivity) mContext).getTargetScaledDensity()));
                } else {
                    float size = mContext.getResources().getDimension(R.dimen.vk_help_tips_phone_textsize);
                    tv_helplist_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    }
}
