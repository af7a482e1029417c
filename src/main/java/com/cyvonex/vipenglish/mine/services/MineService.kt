/*
 * Declares the Retrofit GET endpoints behind the personal page and its settings. Each method
 * returns an unexecuted Call that the caller runs, sends the student id as a query parameter where
 * it takes one, and has its body parsed into the shared response wrappers.
 */
package com.cyvonex.vipenglish.mine.services

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.mine.model.MineHomeModel
import com.cyvonex.vipenglish.mine.model.MineItemData
import com.cyvonex.vipenglish.mine.model.MineItemDataList
import com.cyvonex.vipenglish.mine.model.StudentInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MineService {

    @GET("api/adult-app/user/info")
    fun getMineInfoData(@Query("studentId") studentId: String): Call<CommonResponse<MineHomeModel>>

    @GET("api/adult-app/user/menuNew")
    fun getMineMenuData(@Query("studentId") studentId: String): Call<CommonResponse<MineItemDataList>>

    /**
     * Unlike the other endpoints, this one takes no student id and wraps its items in the
     * list-style response.
     */
    @GET("api/adult-app/user/setting")
    fun getSettingMenuData(): Call<CommonListResponse<List<MineItemData>>>

    /**
     * A null parentId makes Retrofit omit the parameter.
     */
    @GET("api/adult-app/user/getParentStudentList")
    fun getParentStudentList(@Query("parentId") parentId: String?): Call<CommonResponse<StudentInfo>>
}
