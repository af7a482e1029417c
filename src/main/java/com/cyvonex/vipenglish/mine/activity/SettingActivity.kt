/*
 * A settings screen driven by a presenter: initData asks SettingPresenter for menu groups, and the
 * success callback appends a local group (calendar sync, cache clearing with the current size,
 * feedback, about) before giving everything to a RecyclerView adapter. Logout confirms in a
 * dialog, clears the account and pending commands, and opens the one-click login route. A cold
 * Observable that clears Glide's disk cache off the main thread and reports the new size is handed
 * through the adapter to each item view holder.
 */
package com.cyvonex.vipenglish.mine.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils
import com.cyvonex.vipenglish.mine.R
import com.cyvonex.vipenglish.mine.inter.SettingInter
import com.cyvonex.vipenglish.mine.model.MineItemData
import com.cyvonex.vipenglish.mine.viewholder.SettingItemViewHolder
import io.reactivex.Observable
import java.io.File
import java.math.BigDecimal
import unnamed.CommandBus
import unnamed.CommonDialogConfig
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PageRouter
import io.reactivex.schedulers.Schedulers
import unnamed.SettingPresenter
import unnamed.StringUtils

@Route(path = "/mine/setting")
class SettingActivity : MVPBaseActivity<SettingInter, SettingPresenter>(), SettingInter {
    private lateinit var mRecyclerView :RecyclerView
    override fun getLayoutId(): Int {
        return R.layout.mine_setting_activity
    }

    override fun registerEventBus() {
        super.registerEventBus()
        window.statusBarColor = Color.WHITE
    }

    override fun initView() {

        findViewById<View>(R.id.setting_logout_textView).setOnClickListener {
            val config = CommonDialogConfig().apply {
                title = "确定退出登录吗"
                cancelText = "取消"
                confirmText = "确定"
                // Everything below runs only when clearAccount reports success; on false,
                // confirming does nothing further.
                confirmAction = {
                    if (AccountAccessor.getInstance().clearAccount()) {
                        //清空命令
                        CommandBus.getInstance().clear()
                        Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show()
                        PageRouter.getInstance()
                            .build("/app/oneLogin")
                            .navigation(context, object : NavCallback() {
                                override fun onArrival(postcard: Postcard?) {
                                    // Finishing waits for onArrival, so the affinity stack is
                                    // closed only after the login route has been reached.
                                    finishAffinity()
                                }
                            })
                    }
                }
            }
            CommonDialogUtils.showSimpleDialog(context, config)
        }

        // Must be assigned before onGetSettingMenuDataSuccess runs, since that callback reads
        // mRecyclerView without a check.
        mRecyclerView = findViewById<RecyclerView>(R.id.setting_recyclerView)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager

    }
    /**
     * Nothing runs until a subscription, so context is first used then; each subscription clears
     * the cache again and measures afresh, on an IO thread, with results delivered on the main
     * thread.
     */
    private val mCacheObservable :Observable<String> = Observable.create<String> {
        //清楚缓存
        Glide.get(context).clearDiskCache()
        val cacheSize = getCacheSize(context)
        // A non-empty size is emitted once and the stream completes; an empty string becomes an
        // error instead.
        when(StringUtils.isEmpty(cacheSize)){
            true -> it.onError(Throwable("未知错误"))
            else ->{
                it.onNext(cacheSize)
                it.onComplete()
            }
        }
    }.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    override fun initData() {
        presenter.loadSettingMenuData()
    }

    override fun onGetSettingMenuDataSuccess(list: ArrayList<List<MineItemData>>?) {
        // A null list is ignored, leaving whatever the adapter already shows.
        if(list == null) return
        // Measured synchronously when the menu arrives; later values come from the observable
        // after clearing.
        val cacheSize = getCacheSize(context)
        // The presenter's list is changed in place, and the local group always ends up last.
        list.add(listOf(
            MineItemData(
                icon = "",
                title = "课表同步日历",
                url = "",
                subtitle = ""
            ),
            MineItemData(
                icon = "",
                title = "清除缓存",
                url = "",
                subtitle = cacheSize
            ),
            MineItemData(
                icon = "",
                title = getString(R.string.mine_setting_feedback),
                url = "/mine/setting/feedback",
                subtitle = ""),
            MineItemData(
                icon = "",
                title = "关于大咖英语",
                url = "/mine/setting/about",
                subtitle = ""))
        )

        // The adapter is created once with the shared observable and reused on later loads, where
        // only its items are replaced.
        val settingItemAdapter :SettingItemAdapter = if (mRecyclerView.adapter == null) {
            SettingItemAdapter(context, mCacheObservable).apply{mRecyclerView.adapter = this}
        }else{
            mRecyclerView.adapter as SettingItemAdapter
        }

        settingItemAdapter.resetItems(list)
    }

    override fun onGetSettingMenuDataFailed(msg: String?) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
    }

    override fun createPresenter() = SettingPresenter()


    private fun getCacheSize(context: Context):String{
        var cacheDirPath = context.cacheDir.toString() + "/" + "image_manager_disk_cache"
        var cacheDir = File(cacheDirPath)
        var cacheSize = calculateDirSize(cacheDir)
        return formatSize(cacheSize)
    }

    /**
     * 递归计算指定文件或文件夹的 大小
     */
    private fun calculateDirSize(file:File):Long{

        var dirSize = 0L
        // listFiles gives null for a missing folder or a plain file, so those count as 0; an
        // exception mid-walk is logged and the partial total is returned.
        try {
            file.listFiles()?.let {fileArray ->
                for (currentFile in fileArray) {
                    dirSize = if (currentFile.isDirectory) {
                        dirSize + calculateDirSize(currentFile)
                    } else {
                        dirSize + currentFile.length()
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        return dirSize

    }

    /**
     * 格式化单位
     */
    private fun formatSize(size:Long):String{
        // Fractions are kept, so 1,572,864 bytes shows as "1.50MB" and 512 KB as "0.50MB".
        val kiloByte = size / 1024.0
        val megaByte = kiloByte / 1024
        val gigaByte = megaByte / 1024
        // MB is used while the size is under 1 GB, GB while it is under 1 TB, and TB otherwise.
        if (gigaByte < 1) {
            // The double goes through toString, so BigDecimal rounds its printed decimal half-up
            // to two places; 0.005 MB becomes "0.01MB".
            return java.math.BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString().toString() + "MB"
        }
        // Example: 1,610,612,736 bytes is 1.5 GB, so teraBytes is under 1 and the result is
        // "1.50GB".
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return java.math.BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString().toString() + "GB"
        }
        return java.math.BigDecimal(teraBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString().toString() + "TB"
    }

    /**
     * Each row is one group of MineItemData shown in a single container layout; every view holder
     * gets the same cache observable and this adapter.
     */
    class SettingItemAdapter(context: Context, val mCacheObservable: Observable<String>) : BaseRecyclerAdapter<List<MineItemData>, RecyclerView.ViewHolder>(context){
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.mine_setting_item_container_layout
        }

        override fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
            return SettingItemViewHolder(view,mCacheObservable,this)
        }
    }
}
