/*
 * Binds diamond cards into a RecyclerView list, with one title and one Glide-loaded icon per row,
 * and uses each position directly with no looping. When a card has a non-empty jump link, a tap on
 * its row passes the title and link to JumpHandler, routes the link through UrlRouter and reports
 * the click to the analytics tracker. Otherwise the row gets no click listener.
 */
package com.cyvonex.vipenglish.shen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.DiamondCardModel

import com.bumptech.glide.Glide
import unnamed.JumpHandler
import unnamed.UrlRouter

@Instrumented
class DiamondAdapter : ListAdapter<DiamondCardModel, DiamondAdapter.VH>(DiffCallback()) {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.shen_diamond_one_image)
        val titleView: TextView = itemView.findViewById(R.id.shen_diamond_one_text)
    }

    class DiffCallback : DiffUtil.ItemCallback<DiamondCardModel>() {
        override fun areItemsTheSame(oldItem: DiamondCardModel, newItem: DiamondCardModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DiamondCardModel, newItem: DiamondCardModel): Boolean {
            return oldItem.title == newItem.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = XMLParseInstrumentation.inflate(
            LayoutInflater.from(parent.context),
            R.layout.shen_diamond_list_item_layout, parent, false
        )
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val card = getItem(position)
        holder.titleView.text = card.title
        // No placeholder or error drawable is set here, unlike in the banner adapter.
        Glide.with(holder.imageView.context)
            .load(card.iconUrl)
            .into(holder.imageView)
        // 点击跳转逻辑
        val jumpValue = card.jumpLink
        // Null and empty links both count as no link.
        if (!jumpValue.isNullOrEmpty()) {
            // A holder reused for a card with no link has its old listener cleared in the else
            // branch below.
            holder.itemView.setOnClickListener {

                JumpHandler.handleJump(card.title, card.jumpLink)
                // jumpValue was captured at bind time and checked as non-empty, so the router gets
                // a non-null link even though card.jumpLink is typed as nullable.
                UrlRouter.route(jumpValue)

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
