/*
 * Display fields for a course-type card; only action is non-null, and every other text, colour and
 * URL field may be absent.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class ShenCourseTypeModel(
    val iconText: String?,
    val cardName: String?,
    val bgUrl: String?,
    val actionName: String?,
    val actionColor: String?,
    val action: String,
    val labelName: String?,
    val iconUrl: String?,
    val bgColor: String?
)
