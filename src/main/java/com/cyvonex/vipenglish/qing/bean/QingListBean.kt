/*
 * List response holding a nullable classes list, today's task count and the related page URLs.
 */
package com.cyvonex.vipenglish.qing.bean

data class QingListBean(
    val classes: List<Classes>?,
    val courseListUrl: String,
    val gradeUrl: String,
    val ifGrade: Boolean,
    val todayTaskNum: Int,
    val todayTaskUrl: String,
    val guestExchangeFlag: Boolean
)
