/*
 * Shows banner images as a carousel that appears endless: with two or more banners the adapter
 * reports Int.MAX_VALUE positions, and each position maps back onto the submitted list by modulo.
 * Binding loads each image with Glide and uses one drawable both while loading and on error. A tap
 * goes to the optional click listener and is then reported to the analytics tracker. The real
 * count and position methods are IndicatorAdapter overrides.
 */
package com.cyvonex.vipenglish.shen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.cyvonex.vipenglish.commonui.widget.IndicatorAdapter
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.bean.BannerItem

import com.bumptech.glide.Glide

@Instrumented
class BannerAdapter : ListAdapter<BannerItem, BannerAdapter.BannerViewHolder>(DiffCallback()),
    IndicatorAdapter {

    companion object {
        const val TAG = "BannerAdapter"
    }

    /**
     * Optional tap callback; while it is null, taps are still reported to the analytics tracker.
     */
    var itemClickListener: BannerItemClickListener? = null

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_banner)
    }

    class DiffCallback : DiffUtil.ItemCallback<BannerItem>() {
        override fun areItemsTheSame(oldItem: BannerItem, newItem: BannerItem): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: BannerItem, newItem: BannerItem): Boolean =
            oldItem.id == newItem.id
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {

        // Maps a virtual position onto the list, e.g. with 3 banners position 7 binds item 7 % 3 =
        // 1.
        val realPosition = getRealPosition(position)
        val item = getItem(realPosition)
        Glide.with(holder.itemView.context)
            .load(item.imageUrl)
            .placeholder(R.drawable.shen_error_banner)
            .error(R.drawable.shen_error_banner)
            .into(holder.imageView)

        // Each bind replaces the previous listener, so a recycled holder reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            itemClickListener?.onBannerClick(item)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(parent.context),
                R.layout.shen_item_banner_layout, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // 模拟无限循环
        val count = getRealCount()
        // Two or more banners give Int.MAX_VALUE positions, so the list can loop; one banner gives
        // 1 and an empty list gives 0, so neither loops.
        return if (count > 1) Int.MAX_VALUE else count
    }

    override fun getRealCount(): Int {
        return super.getItemCount()
    }

    override fun getRealPosition(position: Int): Int {
        return position % getRealCount()
    }

    // 点击事件接口
    interface BannerItemClickListener {
        fun onBannerClick(item: BannerItem)
    }
}
