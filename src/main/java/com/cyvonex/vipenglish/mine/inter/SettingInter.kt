/*
 * View callbacks for the settings menu: a list of item groups on success, or a nullable message on
 * failure.
 */
package com.cyvonex.vipenglish.mine.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.cyvonex.vipenglish.mine.model.MineItemData

import java.util.ArrayList

interface SettingInter : MVPBaseInter {

    fun onGetSettingMenuDataSuccess(list:ArrayList<List<MineItemData>>?)

    fun onGetSettingMenuDataFailed(message: String?)
}
