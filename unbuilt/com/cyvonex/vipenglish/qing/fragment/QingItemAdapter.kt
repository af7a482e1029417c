/*
 * Shows a list of Classes as rows with a rounded cover, title, introduction and a completed/total
 * progress bar, and chooses what a tap does from each item's lock status, exchange status and
 * whether the user is logged in. BaseRecyclerAdapter supplies the items and
 * QingItemViewHolder.bind wires the click handlers. Those handlers open confirm or custom dialogs,
 * whose confirm path calls unlockClass, then presenter.exchange, and on success openStudyMap. The
 * mutable listBean is read only when a row is clicked, not at bind time, so its grade flag, guest
 * flag and grade URL take effect as soon as it is assigned.
 */
package com.cyvonex.vipenglish.qing.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.qing.R
import com.cyvonex.vipenglish.qing.bean.Classes
import com.cyvonex.vipenglish.qing.bean.QingListBean
import unnamed.CenterCropTransformation
import unnamed.DensityUtil
import unnamed.DialogConfig
import unnamed.DialogUtil
import unnamed.ImageRequestManager
import unnamed.InfoDialogConfig
import unnamed.QingPresenter
import unnamed.QingTracker
import unnamed.RequestCallback
import unnamed.RoundedCornersTransformation
import unnamed.RouteNavigator
import unnamed.RouterLauncher
import unnamed.Tips
import unnamed.UrlUtils

/**
 * 轻课adapter类
 */
class QingItemAdapter(private val context: Context, private val presenter: QingPresenter) : BaseRecyclerAdapter<Classes, RecyclerView.ViewHolder>(context) {
    /**
     * Shared list-level settings; while it is null, exchange taps for logged-in users always go to
     * the level dialog, guests always get the login dialog, and no browser route is built.
     */
    var listBean: QingListBean? = null

    /**
     * Rows are recycled, so every branch of bind sets the visibility of the cover, the exchange
     * group and the locked text, keeping no state from a previous row.
     */
    inner class QingItemViewHolder(itemView: View) : BaseViewHolder<Classes>(itemView) {
        private val defaultPhoto: AppCompatImageView = itemView.findViewById(R.id.qing_default_photo)
        private val tipsParent: ViewGroup = itemView.findViewById(R.id.qing_item_tips_parent)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.qing_item_title)
        private val subTitleView: AppCompatTextView = itemView.findViewById(R.id.qing_item_sub_title)
        private val progressText: AppCompatTextView = itemView.findViewById(R.id.qing_item_progress_tv)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.qing_item_progress)
        private val photoCoverParent: View = itemView.findViewById(R.id.qing_default_photo_cover_parent)
        private val notExchangeText: View = itemView.findViewById(R.id.qing_not_exchange_tv)
        private val exchangeParent: View = itemView.findViewById(R.id.qing_exchange_parent)
        private val exchangeNumText: TextView = itemView.findViewById(R.id.qing_item_exchange_num)
        private val beanIcon: ImageView = itemView.findViewById(R.id.qing_bean_icon)
        private val lineView: View = itemView.findViewById(R.id.qing_item_line)
        override fun bind(t: Classes, position: Int) {
            super.bind(t, position)
            ImageRequestManager.with(mContext).load(t.coverUrl)
                    .placeholder(R.drawable.qing_item_default_photo)
                    .transform(CenterCropTransformation(), RoundedCornersTransformation(DensityUtil.dp2px(context, 10f)))
                    .into(defaultPhoto)

            val name = t.name
            titleView.text = name
            titleView.requestLayout()
            subTitleView.text = t.introduce
            // For 3 of 10 lessons done, the text reads "3/10" and the bar gets max 10 and progress
            // 3.
            val progress = "${t.completedCourseNum}/${t.totalCourseNum}"
            progressText.text = progress
            progressBar.max = t.totalCourseNum
            progressBar.progress = t.completedCourseNum

            // An item with zero lessons hides both the bar and the count but keeps their space,
            // because INVISIBLE does not collapse the views the way GONE would.
            if (t.totalCourseNum == 0) {
                progressBar.visibility = View.INVISIBLE
                progressText.visibility = View.INVISIBLE
            } else {
                progressBar.visibility = View.VISIBLE
                progressText.visibility = View.VISIBLE
            }
            tipsParent.setOnClickListener {
                showGotItDialog(t)
            }

            // Only the last row hides its divider; with 5 items, position 4 is the one that hides
            // it.
            lineView.visibility = if (position == getDataList().size - 1) View.INVISIBLE else View.VISIBLE

            // A lockStatus of 1 means the row is covered and shows only the locked text, and every
            // tap on it only shows a toast.
            if (t.lockStatus == 1) {
                //课程暂时锁定，正在规划中
                photoCoverParent.visibility = View.VISIBLE
                exchangeParent.visibility = View.INVISIBLE
                notExchangeText.visibility = View.VISIBLE
                notExchangeText.setOnClickListener {
                    Tips.showToast(mContext, "内容建设中，敬请期待")
                }

                itemView.setOnClickListener {
                    Tips.showToast(mContext, "内容建设中，敬请期待")
                }
            } else {
                //课程未锁定
                notExchangeText.visibility = View.INVISIBLE
                itemView.setOnClickListener {
                    openStudyMap(t)
                }

                // An exchangeStatus of 1 means the item is already exchanged, so the cover and the
                // exchange group are hidden and a tap goes straight to the study map.
                if (t.exchangeStatus == 1) { //已兑换，不展示兑换器件
                    photoCoverParent.visibility = View.INVISIBLE
                    exchangeParent.visibility = View.INVISIBLE
                } else { //未兑换，展示兑换器件
                    photoCoverParent.visibility = View.VISIBLE
                    exchangeParent.visibility = View.VISIBLE
                    // Logged-in users see the bean price with its icon, while guests see a trial
                    // label with the icon removed from layout.
                    if (isLoggedIn()) {
                        beanIcon.visibility = View.VISIBLE
                        exchangeNumText.text = "${t.beansNum} 开启学习"
                        exchangeParent.setOnClickListener {
                            // When the list does not report a grade, the user is offered either to
                            // pay beans directly or to go to the grading page; otherwise only the
                            // bean confirmation is shown.
                            if (listBean == null || !listBean!!.ifGrade) {
                                showLevelDialog(t)
                            } else {
                                showBeanDialog(t)
                            }
                        }
                    } else {
                        beanIcon.visibility = View.GONE
                        exchangeNumText.text = "去体验"
                        exchangeParent.setOnClickListener {
                            // Guests may try an item only while the list's guestExchangeFlag is
                            // set; otherwise they are sent to the login prompt.
                            if (listBean != null && listBean!!.guestExchangeFlag) {
                                showTrialDialog(t)
                            } else {
                                showLoginDialog(t)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开学习地图
     */
    private fun openStudyMap(classes: Classes) {
        // The route stays empty unless listBean is set, even though the URL itself comes from the
        // item; the navigation and tracking calls run in either case.
        var route = ""
        if (listBean != null) {
            val map = HashMap<String, String>()
            val encode = UrlUtils.encode(classes.studyMapUrl)
            map["url"] = encode
            route = UrlUtils.createRouter("/app/browser", map)
        }
        RouteNavigator.navigate(route)
        QingTracker.trackStudyMap(classes.name)
    }

    /**
     * 判断用户是否已经登录
     */
    private fun isLoggedIn(): Boolean {
        // Login is judged only by a non-empty account token, and TextUtils.isEmpty treats a null
        // token as empty too.
        return !TextUtils.isEmpty(AccountAccessor.Companion.getInstance().getToken())
    }

    /**
     *  展示知道了
     */
    private fun showGotItDialog(classes: Classes) {
        // A read-only info dialog with the item's name and introduction, opened from the row's
        // tips area.
        val config = InfoDialogConfig()
        config.title = classes.name
        config.content = classes.introduce
        config.confirmText = "知道了"
        DialogUtil.showInfoDialog(context, config)
    }

    /**
     * 用咖啡豆开启学习的确认弹窗
     */
    private fun showBeanDialog(classes: Classes) {
        // Confirming calls unlockClass, which exchanges the item and opens its study map only if
        // the exchange succeeds.
        val config = DialogConfig().apply {
            title = classes.name
            content = "用${classes.beansNum}咖啡豆开启当前主题${classes.defaultLevel}级别的学习"
            cancelText = "取消"
            confirmText = "确认"
            onConfirmListener = View.OnClickListener {
                unlockClass(classes)
            }
        }
        DialogUtil.showConfirmDialog(context, config)
    }

    /**
     * 体验课程
     */
    private fun showTrialDialog(classes: Classes) {
        // The guest trial uses the same unlockClass path as the bean purchase, so the server-side
        // exchange decides whether the trial is granted.
        val config = DialogConfig().apply {
            title = classes.name
            content = "游客用户可免费体验一节轻咖课程，是否体验当前主题"
            cancelText = "取消"
            confirmText = "确认"
            onConfirmListener = View.OnClickListener {
                unlockClass(classes)
            }
        }
        DialogUtil.showConfirmDialog(context, config)
    }

    /**
     * 未登录用户展示登录弹窗
     */
    private fun showLoginDialog(classes: Classes) {
        val config = DialogConfig().apply {
            title = classes.name
            content = "您已免费体验一节，去登录可学习更多轻咖课程"
            cancelText = "取消"
            confirmText = "去登录"
            onConfirmListener = View.OnClickListener {
                // Confirming opens the guide screen with isActivity set to true and does not
                // unlock the item.
                RouterLauncher.getInstance().build("/app/guide").withBoolean("isActivity", true).navigation(context)
            }
        }
        DialogUtil.showConfirmDialog(context, config)
    }

    /**
     * 弹窗：直接用咖啡豆开启学习，或跳转定级页面
     */
    private fun showLevelDialog(classes: Classes) {
        // The throwaway LinearLayout lets the inflater build layout params for the root, and
        // attachToRoot false keeps the view unattached so the dialog can own it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.qing_dialog_level, LinearLayout(context), false)
        // The dialog is shown before its text and buttons are filled in, and the handlers below
        // keep a reference to it so each can dismiss it.
        val dialog = DialogUtil.showCustomDialog(context, inflate)
        val content = "直接用${classes.beansNum}咖啡豆开启该主题${classes.defaultLevel}级别的学习"
        inflate.findViewById<TextView>(R.id.dialog_common_desc).text = content
        // The left button pays beans through unlockClass and dismisses the dialog at once, without
        // waiting for the exchange result.
        inflate.findViewById<TextView>(R.id.dialog_left_btn).setOnClickListener {
            unlockClass(classes)
            DialogUtil.dismissDialog(context, dialog)
        }
        // The right button opens the list's grading URL in the browser route, built only when
        // listBean is set, then dismisses the dialog.
        inflate.findViewById<TextView>(R.id.dialog_right_btn).setOnClickListener {
            var route = ""
            if (listBean != null) {
                val map = HashMap<String, String>()
                val encode = UrlUtils.encode(listBean!!.gradeUrl)
                map["url"] = encode
                route = UrlUtils.createRouter("/app/browser", map)
            }
            RouteNavigator.navigate(route)
            DialogUtil.dismissDialog(context, dialog)
        }
    }

    /**
     * 兑换课程，成功后打开学习地图
     */
    private fun unlockClass(b: Classes) {
        // Both the navigation and the tracking wait for the presenter's success callback, so a
        // failed exchange leaves the row unchanged.
        presenter.exchange(b.id, object : RequestCallback {
            override fun onSuccess() {
                openStudyMap(b)
                QingTracker.trackItemClick(b.name)
            }

            override fun onError(msg: String?) {
                // A null error message falls back to a fixed text, so the toast always has
                // something to show.
                Tips.showToast(context, msg ?: "server error")
            }
        })
    }

    /**
     * Every row uses the same holder type, so viewType is ignored here and in getItemLayout.
     */
    override fun onCreateViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
        return QingItemViewHolder(itemView)
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.qing_item_view
    }
}
