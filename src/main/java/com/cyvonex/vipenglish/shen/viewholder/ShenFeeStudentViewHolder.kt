/*
 * Shows the diamond row as a four-column grid backed by one DiamondAdapter, created together with
 * the holder.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.adapter.DiamondAdapter
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.widget.DiamondDecoration

class ShenFeeStudentViewHolder(itemView: View) : BaseViewHolder<ShenHomeData.DiamondData>(itemView) {
    private val rootView: View = itemView.findViewById(R.id.diamond_rootView)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.diamond_recycler_view)
    private val adapter: DiamondAdapter = DiamondAdapter()

    init {
        val context = itemView.context
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        // The 8 dp spacing is converted to pixels for this density. The decoration gets the same
        // span count as the layout manager so its columns line up.
        recyclerView.addItemDecoration(DiamondDecoration(mContext, DensityUtils.dip2px(mContext, 8.0f), spanCount))
        recyclerView.adapter = adapter
    }

    override fun updateData(data: ShenHomeData.DiamondData, position: Int) {
        // An empty list hides the root and skips submitList, so the adapter keeps its previous
        // entries. convertShenHomeData already leaves out empty diamond lists.
        rootView.visibility = if (data.data.isNullOrEmpty()) {
            View.GONE
        } else {
            adapter.submitList(data.data)
            View.VISIBLE
        }
    }

    companion object {
        const val spanCount = 4
    }
}
