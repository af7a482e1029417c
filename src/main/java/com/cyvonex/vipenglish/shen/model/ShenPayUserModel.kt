/*
 * Wraps one nullable list of DiamondCardModel entries.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class ShenPayUserModel(
    val diamondPositionList: ArrayList<DiamondCardModel>?,
)
