/*
 * Turns server beans for the study home page into view models. convertRecentClassList builds the
 * recent-class card and fills in fixed Chinese fallback texts when titles or tips are missing. It
 * hands the bean's class list to convertClass, which maps each non-null entry to a
 * RecentClassModel and puts empty strings in place of null or empty text. convertShenHomeData
 * flattens a ShenHomeBean into an ordered list of ShenHomeData rows. The object keeps no state, so
 * both public functions can be called in any order.
 */
package com.cyvonex.vipenglish.shen.model.convert

import android.os.SystemClock
import android.text.TextUtils

import com.cyvonex.vipenglish.shen.model.RecentClassListModel
import com.cyvonex.vipenglish.shen.model.RecentClassModel
import com.cyvonex.vipenglish.shen.model.ShenDiamondCard
import com.cyvonex.vipenglish.shen.model.ShenFreeUserModel
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.model.bean.BannerItem
import com.cyvonex.vipenglish.shen.model.bean.RecentClassBean
import com.cyvonex.vipenglish.shen.model.bean.RecentClassListBean
import com.cyvonex.vipenglish.shen.model.bean.ShenHomeBean

import unnamed.CollectionUtils

import java.util.ArrayList

object ClassConvert {
    /**
     * Returns a new list even for a null or empty input, so callers never receive null. Null
     * entries are skipped rather than added.
     */
    private fun convertClass(beans: ArrayList<RecentClassBean>?): ArrayList<RecentClassModel> {
        val result = arrayListOf<RecentClassModel>()
        if (!beans.isNullOrEmpty()) {
            for (item in beans) {
                val bean = item ?: continue
                val model = RecentClassModel()
                model.startTimeStr = bean.timeTag
                model.lessonType = bean.title
                // Any parse failure, including a missing value, yields 0 instead of aborting the
                // whole conversion.
                model.previewStatus = try {
                    Integer.valueOf(bean.previewStatus)
                } catch (e: Exception) {
                    0
                }
                model.teacherAvatar = bean.teacherAvatar.let {
                    if (TextUtils.isEmpty(it)) ""
                    else it
                }
                model.teacherName = bean.teacherName.let {
                    TextUtils.isEmpty(it).let { isEmpty ->
                        if (isEmpty) ""
                        else bean.teacherName
                    }
                }
                model.avatarAction = bean.avatarAction.let {
                    TextUtils.isEmpty(it).let { isEmpty ->
                        if (isEmpty) return@let ""
                        else bean.avatarAction
                    }
                }

                model.cardAction = bean.cardAction.let {
                    TextUtils.isEmpty(it).let { isEmpty ->
                        if (isEmpty) return@let ""
                        else bean.cardAction
                    }
                }
                // Computed once here from the device's elapsed-since-boot clock, so the stored
                // difference reflects the moment of conversion, not the moment of display.
                model.systemTimeDiff = SystemClock.elapsedRealtime() - bean.systemTime
                model.startTime = bean.startTime
                // The Long literal keeps the product in Long range; for example, 1500 becomes
                // 1,500,000.
                model.duration = bean.courseDurationTime * 1000L
                model.linkType = bean.linkType
                model.businessLine = bean.businessLine

                model.wakeLink = bean.wakeLink.let {
                    TextUtils.isEmpty(it).let { isEmpty ->
                        if (isEmpty) return@let ""
                        else bean.wakeLink
                    }
                }

                result.add(model)
            }
        }
        return result
    }

    fun convertRecentClassList(bean: RecentClassListBean?): RecentClassListModel {
        val model = RecentClassListModel()
        // TextUtils.isEmpty is also true for null, so a null bean gets the default title too.
        model.title = bean?.title.let {
            TextUtils.isEmpty(it).let { isEmpty ->
                if (isEmpty) return@let "近两周课程"
                else bean?.title
            }
        }
        model.bottomTip = bean?.bottomTip.let {
            TextUtils.isEmpty(it).let { isEmpty ->
                if (isEmpty) return@let "近两周暂无待上课程，快去约课吧!"
                else bean?.bottomTip
            }
        }
        model.rightJumpLink = bean?.rightJumpLink.let {
            TextUtils.isEmpty(it).let { isEmpty ->
                if (isEmpty) return@let ""
                else bean?.rightJumpLink
            }
        }
        model.rightText = bean?.rightText.let {
            TextUtils.isEmpty(it).let { isEmpty ->
                if (isEmpty) return@let "查看更多"
                else bean?.rightText
            }
        }
        // A null bean returns here with only the default texts set, leaving recentClassList at the
        // model's own initial value.
        bean ?: return model
        model.recentClassList = convertClass(bean.recentClassList)
        return model
    }

    //convert ShenHomeBean data
    fun convertShenHomeData(bean: ShenHomeBean): ArrayList<ShenHomeData> {
        // Rows are appended in a fixed order. The banner row is always added, even with no banners
        // or student id. The diamond row follows only for a non-empty diamond list, then the
        // teacher row whenever free-student data exists, then the course row only for a non-empty
        // course list. For example, a bean with three diamond entries, no free-student data and no
        // courses yields [BannerData, DiamondData].
        val data = arrayListOf<ShenHomeData>()

        val feeData: ShenDiamondCard? = bean.feeStudentVO
        val freeData: ShenFreeUserModel? = bean.freeStudentVO
        val studentId = bean.studentId
        val courseList = bean.courseList
        val banners: List<BannerItem>? = bean.bannerList

        data.add(ShenHomeData.BannerData(studentId, banners))

        feeData?.diamondPositionList?.let {
            if (it.isNotEmpty()) {
                data.add(ShenHomeData.DiamondData(studentId, feeData.diamondPositionList))
            }
        }
        freeData?.let { data.add(ShenHomeData.TeacherData(studentId, it)) }

        if (!CollectionUtils.isEmpty(courseList)) {
            data.add(ShenHomeData.CourseData(studentId, courseList))
        }

        return data
    }
}
