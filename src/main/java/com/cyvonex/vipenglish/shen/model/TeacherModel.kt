/*
 * Holds one teacher's profile values; every field may be null except teachingExp, which defaults
 * to 0.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class TeacherModel(
    val id: Int?,
    val avatar: String?,
    val name: String?,
    val nationality: String?,
    val rating: Float?,
    val teachingExp: Int = 0,
    val finishRate:Float?
)
