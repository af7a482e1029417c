/*
 * Wraps a nullable list of the diamond cards that DiamondAdapter displays.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class ShenDiamondCard(
    val diamondPositionList: ArrayList<DiamondCardModel>?
)
