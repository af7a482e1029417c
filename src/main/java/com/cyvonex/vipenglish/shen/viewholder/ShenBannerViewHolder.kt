/*
 * Binds the first home-page row. It shows a login prompt when no student id is present and an
 * auto-scrolling banner carousel otherwise. updateData stores the student id and banners that
 * shouldShow, needsLogin and the page callback read later. At construction the holder registers
 * itself with the host fragment, so it can pause or resume the carousel when the fragment is
 * hidden or shown. Each banner show and click is reported to tracking.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.adapter.BannerAdapter
import com.cyvonex.vipenglish.shen.fragment.ShenFragment
import com.cyvonex.vipenglish.shen.interfaces.OnFragmentHiddenListener
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.model.bean.BannerItem
import com.cyvonex.vipenglish.shen.widget.BannerView

import unnamed.PageRouter
import unnamed.UrlRouter
import unnamed.Logger3
import unnamed.BannerTrackHelper

class ShenBannerViewHolder(
    itemView: View,
    private val hostFragment: ShenFragment
) : BaseViewHolder<ShenHomeData.BannerData>(itemView), OnFragmentHiddenListener,
    BannerAdapter.BannerItemClickListener {
    private val noLoginLayout: View = itemView.findViewById(R.id.no_login_layout)
    private val loginButton: View = itemView.findViewById(R.id.login_btn)
    private val bannerView: BannerView = itemView.findViewById(R.id.banner_view)
    private var banners: List<BannerItem>? = null
    private var studentId: String? = null
    /**
     * Maps a page position back to a banner with a modulo, since the carousel can report positions
     * past the end of the list. For 3 banners, position 7 gives index 1. The empty check avoids a
     * division by zero.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            banners?.takeIf { it.isNotEmpty() }?.let {
                val index = position % it.size
                val bannerItem = it[index]
                BannerTrackHelper.trackBannerShow(AccountAccessor.getInstance().isPaidSync(), bannerItem.id)
            }
        }
    }

    /**
     * Registration happens once per holder, not once per bind, so rebinding does not add duplicate
     * callbacks or listeners.
     */
    init {
        bannerView.registerOnPageChangeCallback(pageChangeCallback)
        hostFragment.addHiddenListener(this)
    }

    /**
     * Hidden only for a logged-in student without banners.
     */
    fun shouldShow(): Boolean {
        // A signed-out user always gets the row, because it carries the login prompt even when
        // banners are null.
        if (banners.isNullOrEmpty() && !studentId.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * The row carries the login prompt: no student is signed in.
     */
    fun needsLogin(): Boolean = studentId.isNullOrEmpty()

    override fun updateData(data: ShenHomeData.BannerData, position: Int) {
        Logger3.log(TAG, "updateData position: $position")
        // Stored before the branches, including the early return, so shouldShow, needsLogin and
        // the page callback see the latest bind.
        studentId = data.studentId
        banners = data.data
        /**
         * 判断是否展示未登录态
         */
        if (data.studentId.isNullOrEmpty()) {
            itemView.visibility = View.VISIBLE
            noLoginLayout.visibility = View.VISIBLE
            bannerView.visibility = View.GONE
            loginButton.setOnClickListener {
                PageRouter.getInstance().build("/app/oneLogin")
                    .navigation(mContext)
            }
        } else {

            val currData = data.data
            if (currData.isNullOrEmpty()) {
                // Stops the rotation before hiding the row, so the carousel does not keep
                // scrolling while the row is gone.
                bannerView.stopLoopScroll()
                itemView.visibility = View.GONE
                noLoginLayout.visibility = View.GONE
                bannerView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            noLoginLayout.visibility = View.GONE
            bannerView.visibility = View.VISIBLE
            bannerView.setItemClickListener(this)
            bannerView.submitList(data.data)
            bannerView.startLoopScroll()
        }
    }

    override fun onBannerClick(item: BannerItem) {
        // The click is tracked even when the banner has no link to open.
        BannerTrackHelper.trackBannerClick(AccountAccessor.getInstance().isPaidSync(), item.id)

        val link = item.link
        if (!link.isNullOrEmpty()) {
            UrlRouter.openLink(item.link, hostFragment.context)
        }
    }

    override fun onShenFragmentHidden(isHidden: Boolean) {
        if (isHidden) {
            bannerView.stopLoopScroll()
        } else {
            bannerView.startLoopScroll()
        }
    }

    companion object {
        const val TAG = "ShenBannerViewHolder"
    }
}
