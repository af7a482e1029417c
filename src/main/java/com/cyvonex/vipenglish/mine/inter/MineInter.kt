/*
 * Callbacks a presenter calls on the mine screen's view. There are three loads, for home data,
 * student info and the menu, and each has a success and a failure method. Only the student-info
 * error message is non-null.
 */
package com.cyvonex.vipenglish.mine.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.cyvonex.vipenglish.mine.model.MineHomeModel
import com.cyvonex.vipenglish.mine.model.MineItemData
import com.cyvonex.vipenglish.mine.model.StudentInfo

import java.util.ArrayList

interface MineInter : MVPBaseInter {

    fun onGetMineDataSuccess(data: MineHomeModel?)

    fun onGetMineDataFailed(message: String?)

    fun onGetStudentInfoSuccess(bean: StudentInfo?)

    fun onGetStudentInfoError(msg: String)

    fun onGetMineMenuDataSuccess(list:ArrayList<ArrayList<MineItemData>>?)

    fun onGetMineMenuDataFailed(message: String?)

}
