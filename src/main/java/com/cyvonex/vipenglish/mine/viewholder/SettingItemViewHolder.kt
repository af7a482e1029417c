/*
 * Renders a list of setting entries as inflated rows inside one container, each row with a title,
 * a subtitle and a trailing icon. A click on a row is handled in one of three ways, chosen by its
 * title text. The cache row subscribes to the shared cache observable and shows its emissions. The
 * calendar row turns a stored sync flag off, or asks for confirmation and calendar permissions
 * before turning it on. Every other row opens its url through UrlRouter. Calendar changes call
 * notifyDataSetChanged on the owning adapter, so updateData runs again and redraws the calendar
 * icon.
 */
package com.cyvonex.vipenglish.mine.viewholder

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils
import com.cyvonex.vipenglish.mine.R
import com.cyvonex.vipenglish.mine.activity.SettingActivity
import com.cyvonex.vipenglish.mine.model.MineItemData
import unnamed.CommonDialogConfig
import unnamed.CourseCalendarSync
import io.reactivex.Observable
import unnamed.PermissionRequest2
import unnamed.PermissionUtils
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.UrlRouter

class SettingItemViewHolder(view: View, val mCacheObservable: Observable<String>,
                            val settingItemAdapter: SettingActivity.SettingItemAdapter) : BaseViewHolder<List<MineItemData>>(view) {

    var container: LinearLayoutCompat? = null

    init {
        container = view.findViewById(R.id.mine_setting_item_container)
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun updateData(data: List<MineItemData>, pos: Int) {
        // An empty list hides the whole item and returns; rows built by an earlier bind stay in
        // the container, only hidden.
        if (data.isEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // Clearing first stops a rebind, such as the one after notifyDataSetChanged, from stacking
        // duplicate rows.
        container?.removeAllViews()
        // One params object is shared by every row: full width and a fixed height of 48dp.
        var layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48f))
        for (index in data.indices) {
            // The row is inflated with no parent, so its root layout params are dropped; addView
            // below supplies the shared ones.
            val view = LayoutInflater.from(context).inflate(R.layout.mine_setting_item_layout, null)
            var titleTextView = view.findViewById<AppCompatTextView>(R.id.item_title_textView)
            var subTitleTextView = view.findViewById<AppCompatTextView>(R.id.item_subTitle_textView)

            // A null title or subtitle leaves the text from the layout in place.
            if (null != data[index].title) {
                titleTextView.text = data[index].title
            }
            if (null != data[index].subtitle) {
                subTitleTextView.text = data[index].subtitle
            }

            // The calendar row is recognised by its title containing a localized string, not by an
            // id; the click handler repeats the same test.
            var isCalendarRow = data[index].title?.contains(context.resources.getString(R.string.mine_setting_calendar))?:false
            if(isCalendarRow){
                // The flag defaults to true, so the open icon shows once both calendar permissions
                // are granted, unless the user has turned syncing off.
                val isCourseCalendar = SpUtils.getBoolean(context, "isCourseCalendar", true)
                val readCalendar = "android.permission.READ_CALENDAR"
                val writeCalendar = "android.permission.WRITE_CALENDAR"
                 if (PermissionUtils.hasPermissions(context, readCalendar, writeCalendar) && isCourseCalendar) {
                     subTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.setting_calendar_open,0)
                 } else {
                     subTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.setting_calendar_close,0)
                 }
            }else{
                subTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.mine_arrow_right_icon,0)
            }

            // A null or empty url passes through unchanged. An address starting with http: or
            // https: becomes the url query value of the app's browser route. Any other value is
            // used as it stands.
            val url = if (data[index].url.isNullOrEmpty()) {
                data[index].url
            } else {
                var tempUrl = data[index].url
                if (tempUrl!!.startsWith("https:") || tempUrl.startsWith("http:")) {
                    "vipenglish://app/browser?url=${tempUrl}"
                } else {
                    tempUrl
                }
            }

            // The url is resolved once per row, when the row is bound, not at click time.
            view.setOnClickListener {
                if (data[index].title?.contains(context.resources.getString(R.string.mine_setting_clear_cache_str)) == true) {
                    // Every click subscribes again. Each emission replaces the subtitle text,
                    // errors are ignored, and completion shows the success toast.
                    mCacheObservable.subscribe({
                        subTitleTextView.text = it.toString()
                    }, {}, {
                        Toast.makeText(context, context.resources.getString(R.string.mine_clear_cache_success_str), Toast.LENGTH_SHORT).show()
                    })
                } else if (data[index].title?.contains(context.resources.getString(R.string.mine_setting_calendar)) == true) {
                    // The flag and the permissions are read again at click time, so changes made
                    // since the row was bound are taken into account.
                    var isCourseCalendar = SpUtils.getBoolean(context, "isCourseCalendar", true)
                    val readCalendar = "android.permission.READ_CALENDAR"
                    val writeCalendar = "android.permission.WRITE_CALENDAR"
                    // Turning sync off only clears the flag and leaves the permissions granted;
                    // the rebind then shows the closed icon.
                    if (isCourseCalendar && PermissionUtils.hasPermissions(context, readCalendar, writeCalendar)) {
                        ToastUtils.show(context, "后续新增约课记录将不再同步到日历")
                        SpUtils.putBoolean(context, "isCourseCalendar", false)
                        settingItemAdapter.notifyDataSetChanged()
                    } else {
                        // Turning sync on always goes through the confirmation dialog, even when
                        // both permissions are already held.
                        showCalendarSyncDialog(context)
                    }
                } else {
                    url?.let {
                        UrlRouter.open(it)
                    }
                }
            }
            container?.addView(view, layoutParams)
        }
    }

    /**
     * The context argument is used only to show the dialog. The permission request and the
     * preference writes use the view holder's own context, which is cast to Activity.
     */
    fun showCalendarSyncDialog(context: Context?) {
        val dialogConfig = CommonDialogConfig().apply {
            message = "后续新增约课记录将同步到日历，确定同步吗？"
            cancelText = "再想想"
            confirmText = "同步"
            onConfirm = android.view.View.OnClickListener {

                // Only a grant sets the flag, refreshes the list and starts fetching booked
                // classes for calendar sync; a denial leaves the flag unchanged.
                PermissionRequest2.of(this@SettingItemViewHolder.context as Activity).permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).onGranted {
                    SpUtils.putBoolean(this@SettingItemViewHolder.context, "isCourseCalendar", true)
                    settingItemAdapter.notifyDataSetChanged()
                    CourseCalendarSync.getInstance().fetchAllBookedClasses(this@SettingItemViewHolder.context)

                }.request()
            }
        }

        CommonDialogUtils.showSimpleDialog(context, dialogConfig)
    }
}
