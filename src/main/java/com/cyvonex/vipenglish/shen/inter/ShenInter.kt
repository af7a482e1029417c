/*
 * Callback contract for three loads: recent classes, home records and AI messages. Each load has a
 * success method that takes possibly null data and a failure method that takes a message.
 */
package com.cyvonex.vipenglish.shen.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.cyvonex.vipenglish.shen.model.RecentClassListModel
import com.cyvonex.vipenglish.shen.model.ShenAIMessageModel
import com.cyvonex.vipenglish.shen.model.ShenHomeData

interface ShenInter : MVPBaseInter {

    fun onGetRecentClassDataSuccess(data: RecentClassListModel?)

    fun onGetRecentClassDataFailed(message: String)

    /**
     * Besides the records, a success call also receives hasError as an Int.
     */
    fun onGetShenHomeDataSuccess(shenHomeRecords: java.util.ArrayList<ShenHomeData>?, hasError: Int)

    fun onGetShenHomeDataFailed(message: String)

    fun onGetAIMessageDataSuccess(messageInfo: java.util.ArrayList<ShenAIMessageModel>?)

    fun onGetAIMessageDataFailed(message: String)
}
