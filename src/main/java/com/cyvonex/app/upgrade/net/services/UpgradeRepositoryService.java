/*
 * Declares two Retrofit GET endpoints, each taking a student id query parameter and emitting
 * through an RxJava Observable: an automatic popup check and a manual check.
 */
package com.cyvonex.app.upgrade.net.services;

import com.cyvonex.app.upgrade.net.beans.ManualUpgradeInfoModel;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UpgradeRepositoryService {

    @GET("/gw/parentfastapp/api/app/homepage/appUpgradePopup")
    Observable<UpgradeInfoModel> checkUpgradeAuto(@Query("studentId") long studentId);
    @GET("/gw/parentfastapp/api/app/personalcenter/appUpgradeCheck")
    Observable<ManualUpgradeInfoModel> checkUpgradeManual(@Query("studentId") long studentId);

}
