/*
 * Holds a student's study totals, and each field may be null.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class StudyInfoModel(
    //课时数
    val classCount: Int?,
    //发言次数
    val speakTime: Int?,
    //累计时长
    val totalTimeDec: Double?
)
