/*
 * Shows a fixed list of banners as RecyclerView rows, each with a single image view. Binding loads
 * the picture through Glide, with a placeholder, an error image and rounded corners, into a
 * DrawableTarget that fills that row's image view. It also reports the link and wires a click that
 * opens the link at the "/app/browser" route, passing it under "url".
 */
package com.cyvonex.vipenglish.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.mine.R
import com.cyvonex.vipenglish.mine.model.BannerItem

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import unnamed.LinkMonitor
import unnamed.UrlRouter

internal class BannerAdapter(private val banners: List<BannerItem>) :
    RecyclerView.Adapter<BannerAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = banners[position]
        // dp2px converts 12 to the pixel radius that RoundedCorners needs. It is recomputed on
        // each bind.
        val radius = DensityUtils.dp2px(null, 12f)
        // With a null picUrl, no Glide request is made for this row.
        item.picUrl?.let {
            Glide.with(holder.backgroundView)
                .load(it)
                .placeholder(R.drawable.mine_banner_placeholder)
                .error(R.drawable.mine_banner_placeholder)
                .transform(RoundedCorners(radius))
                .into(DrawableTarget(holder))
        }
        // With a null linkUrl no click listener is set and nothing is reported; a listener
        // left from an earlier bind is cleared first.
        holder.itemView.setOnClickListener(null)
        // The report runs on each bind, so a row that is rebound after scrolling reports its link
        // again.
        item.linkUrl?.let { link ->
            LinkMonitor.report(link)
            holder.itemView.setOnClickListener { openLink(link) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.mine_item_banner_layout,
                parent,
                false
            )
        )
    }

    /**
     * The list is fixed at construction, so the count changes only if that list is changed from
     * outside.
     */
    override fun getItemCount(): Int = banners.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backgroundView: ImageView = itemView.findViewById(R.id.iv_background)
    }

    companion object {
        /**
         * Being in the companion object, the click listener captures only the link string and not
         * the adapter.
         */
        private fun openLink(link: String) {
            UrlRouter
                .getInstance()
                .build("/app/browser")
                .withString("url", link)
                .navigation()
        }
    }
}
