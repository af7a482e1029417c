/*
 * Feeds a sectioned RecyclerView from a HelpListResp: each entry of getData() is a section whose
 * header shows its help type and whose items are its issue list, with no footers. Tapping an item
 * toggles its selected state and reports the section and position to the OnItemClickListener. Once
 * the response says help was already sent, items are bound read-only with their stored selection;
 * before that, selection follows each issue's clicked flag. setData must be called before the
 * RecyclerView asks for counts.
 */
package com.cyvonex.sdk.raptor.jk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.jk.viewholder.FootViewHolder;
import com.cyvonex.sdk.raptor.jk.viewholder.HeadViewHolder;
import com.cyvonex.sdk.raptor.jk.viewholder.ItemViewHolder;

@Instrumented
public class SectionedAdapter extends SectionedRecyclerViewAdapter<HeadViewHolder, ItemViewHolder, FootViewHolder> {
    /**
     * Held by reference; every count and binding reads it directly, so it must be non-null before
     * layout.
     */
    private HelpListResp mData;

    private OnItemClickListener onItemClickListener;

    private Context mContext;

    public SectionedAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Both callbacks receive the section and item indexes the row was bound with.
     */
    public interface OnItemClickListener {
        void selected(int section, int position);

        void selectedCancel(int section, int position);
    }

    @Override
    public int getItemCountForSection(int section) {
        // If getData() holds two sections with 3 and 4 issues, section 1 reports 4 items and
        // getSectionCount reports 2.
        return mData.getData().get(section).getIssueList().size();
    }

    @Override
    public int getSectionCount() {
        return mData.getData().size();
    }

    @Override
    public boolean hasFooterInSection(int section) {
        // No section has a footer, which matches the null footer holder and the empty footer
        // binding below.
        return false;
    }

    @Override
    public HeadViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // For any non-null inflater the instanceof test holds, so the header is inflated through
        // XMLParseInstrumentation.inflate.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.jk_item_help_header, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.jk_item_help_header, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public FootViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.jk_item_help, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.jk_item_help, parent, false);
        return new ItemViewHolder(view);
    }


    public void setData(HelpListResp data) {
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int section, final int position) {
        new StringBuilder().append(section).append("--").append(position)
                .append(mData.isHasHelped());
        // The item text is the issue's getCnIssue() at this section and position.
        holder.setData(mData.getData().get(section).getIssueList().get(position).getCnIssue());
        // A new listener is set on every bind, replacing the one a recycled holder carried, so
        // section and position always match the current row.
        holder.tv_help_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SectionedAdapter.class);
                // The view's own selected state is the toggle: a selected item is cleared and
                // reported as a cancel, otherwise it is selected and reported as a pick; the
                // listener may be unset.
                if (holder.tv_help_name.isSelected()) {
                    holder.tv_help_name.setSelected(false);
                    if (onItemClickListener != null) onItemClickListener.selectedCancel(section, position);


                } else {
                    holder.tv_help_name.setSelected(true);
                    if (onItemClickListener != null) onItemClickListener.selected(section, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // setOnClickListener above makes the view clickable again, so setClickable(false) has to
        // come after it to lock items once help was sent; in the other branch the item stays
        // clickable.
        if (mData.isHasHelped()) {
            holder.tv_help_name.setClickable(false);
            holder.tv_help_name.setSelected(mData.getData().get(section).getIssueList().get(position).isSelected());
        } else {
            holder.tv_help_name.setSelected(mData.getData().get(section).getIssueList().get(position).isClicked());
        }
    }

    @Override
    public void onBindSectionHeaderViewHolder(HeadViewHolder holder, int section) {
        // Each header shows its section's getHelpType().
        holder.setData(mData.getData().get(section).getHelpType());
    }

    @Override
    public void onBindSectionFooterViewHolder(FootViewHolder holder, int section) {
    }

}
