/*
 * Holds the menu as a list of lists, the same shape MineInter's menu success callback takes.
 */
package com.cyvonex.vipenglish.mine.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class MineItemDataList(
    val menuList: ArrayList<ArrayList<MineItemData>>?
)
