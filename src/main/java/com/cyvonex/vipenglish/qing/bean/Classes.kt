/*
 * Immutable record of one class entry in QingListBean, with course progress counts, lock and
 * exchange status codes, and URLs.
 */
package com.cyvonex.vipenglish.qing.bean

data class Classes(
    val beansNum: Int,
    val completedCourseNum: Int,
    val coverUrl: String,
    val studyMapUrl: String,
    val exchangeStatus:Int,
    val id: Long,
    val introduce: String,
    val levelRange: String,
    val lockStatus: Int,
    val name: String,
    val seq: Int,
    val totalCourseNum: Int,
    val defaultLevel: String
)
