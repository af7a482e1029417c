/*
 * Shows each ShareChannel in the list as one item that uses a single layout, filling in the
 * channel's label and icon and passing taps to the ChannelClickListener given to the constructor.
 * Every position uses view type 0 and the same layout. bindItem casts each item to ShareChannel,
 * so the list must hold only ShareChannel values. A tap first calls the listener and then reports
 * the click to the Sensors Data auto-track helper.
 */
package com.cyvonex.vipenglish.share.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.share.R;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class ShareChannelAdapter extends MultiTypeAdapter
{

    /**
     * Called on every item tap; onChannelClick calls it without a null check, so a null listener
     * throws on the first tap.
     */
    public ChannelClickListener listener;

    public ShareChannelAdapter(Context context, ArrayList list, ChannelClickListener listener)
    {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType)
    {
        return R.layout.lib_share_item_share_channer;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, Object item)
    {
        // 渠道
        final ShareChannel channel = (ShareChannel) item;
        // A channel without a case here gets no label or icon set in this call, but it still gets
        // a click handler below.
        switch (channel)
        {
            case WeChat:
                holder.setText(R.id.txv_channel_name, context.getResources().getString(R.string.lib_share_weixin_friend));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weixin_friend_icon);
                break;
            case Moments:
                holder.setText(R.id.txv_channel_name, context.getResources().getString(R.string.lib_share_weixin_timeline));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weixin_timeline_icon);
                break;
            case QQZone:
                holder.setText(R.id.txv_channel_name, context.getResources().getString(R.string.lib_share_tencent_zone));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_qzone_icon);
                break;
            case Sina:
                holder.setText(R.id.txv_channel_name, context.getResources().getString(R.string.lib_share_sina_weibo));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weibo_icon);
                break;
            case DouYin:
                holder.setText(R.id.txv_channel_name, context.getResources().getString(R.string.lib_share_douyin));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_douyin_icon);
                break;
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item, and the lambda captures the channel bound here.
        holder.itemView.setOnClickListener(v -> onChannelClick(channel, v));
    }

    @SensorsDataInstrumented
    private void onChannelClick(ShareChannel channel, View v)
    {
        // The listener runs before the tracking call, so an exception from the listener skips the
        // tracking.
        listener.click(channel);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ChannelClickListener
    {
        void click(ShareChannel shareChannel);
    }
}
