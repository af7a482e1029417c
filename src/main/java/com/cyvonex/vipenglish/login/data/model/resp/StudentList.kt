/*
 * Response model holding a nullable list of Baby entries and a nullable Parent.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

@Keep
data class StudentList(
    val babys: List<Baby>?,
    val parent: Parent?
)
