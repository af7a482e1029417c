/*
 * Request payload naming one class section and one student; @Keep stops shrinkers from removing or
 * renaming it.
 */
package com.cyvonex.vipenglish.shen.model.request

import androidx.annotation.Keep

@Keep
data class ShenGetCoffeeRequestBean(
    val onLineClassId: String?, //课节Id
    val studentId: String? //学生id
)
