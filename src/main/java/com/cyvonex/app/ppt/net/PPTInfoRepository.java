/*
 * Fetches the courseware for an online class through PPTService and maps the PPTInfoClassBean it
 * returns into the PPTInfo4Class model. fetchCourseware is asynchronous and hands its result to
 * the given callback. The mapping methods nest: toPPTInfo4Class wraps toDataBean, which copies the
 * scalar fields and takes its URL list from toDbyCoursewareUrls.
 */
package com.cyvonex.app.ppt.net;

import androidx.annotation.NonNull;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.app.ppt.model.PPTInfo4Class;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.RetrofitFactory;

@Instrumented
public class PPTInfoRepository {

    public static void fetchCourseware(
            String studentId,
            String onlineClassId,
            ApiCallback<CommonResponse<PPTInfoClassBean>> apiCallback) {
        Call<CommonResponse<PPTInfoClassBean>> call = RetrofitFactory.getInstance(AppContextHolder.get())
                .create(PPTService.class)
                .getCoursewareByOnlineClassId(studentId, onlineClassId);
        // By its declared type, the call passes this check whenever it is non-null, so the request
        // is enqueued through Retrofit2Instrumentation with the same callback.
        if (!(call instanceof Call)) {
            call.enqueue(apiCallback);
        } else {
            Retrofit2Instrumentation.enqueue(call, apiCallback);
        }
    }

    /**
     * A null bean gives a null result; otherwise the model carries only the data bean built by
     * toDataBean.
     */
    public static PPTInfo4Class toPPTInfo4Class(PPTInfoClassBean pptInfoClassBean) {
        if (pptInfoClassBean == null) {
            return null;
        }

        PPTInfo4Class pptInfo4Class = new PPTInfo4Class();
        pptInfo4Class.setData(toDataBean(pptInfoClassBean));

        return pptInfo4Class;
    }

    @NonNull
    public static PPTInfo4Class.DataBean toDataBean(PPTInfoClassBean classBean) {
        PPTInfo4Class.DataBean dataBean = new PPTInfo4Class.DataBean();
        dataBean.setType(classBean.getType());
        dataBean.setCourseName(classBean.getCourseName());
        dataBean.setSerialNumber(classBean.getSerialNumber());
        dataBean.setEditorPreviewUrl(classBean.getEditorPreviewUrl());
        dataBean.setDbycoursewareUrl(toDbyCoursewareUrls(classBean));

        return dataBean;
    }

    /**
     * Returns null, not an empty list, when the bean has no URL list. Null entries are skipped, so
     * a source of [a, null, b] yields two beans, each copying the slide count, name, id and the
     * four URL lists.
     */
    public static List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> toDbyCoursewareUrls(
            PPTInfoClassBean classBean) {
        List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> coursewareUrlBeans = new ArrayList<>();

        if (classBean.getDbycoursewareUrl() == null) {
            return null;
        }

        for (PPTInfoClassBean.DBYcoursewareUrlBean urlBean : classBean.getDbycoursewareUrl()) {
            if (urlBean == null) {
                continue;
            }
            PPTInfo4Class.DataBean.DBYcoursewareUrlBean coursewareUrlBean = new PPTInfo4Class.DataBean.DBYcoursewareUrlBean();
            coursewareUrlBean.setSlideCount(urlBean.getSlideCount());
            coursewareUrlBean.setOriginalDocName(urlBean.getOriginalDocName());
            coursewareUrlBean.setDocumentId(urlBean.getDocumentId());
            coursewareUrlBean.setDeputyStatic2Urls(urlBean.getDeputyStatic2Urls());
            coursewareUrlBean.setDeputyStatic3Urls(urlBean.getDeputyStatic3Urls());
            coursewareUrlBean.setMainStatic2Urls(urlBean.getMainStatic2Urls());
            coursewareUrlBean.setMainStatic3Urls(urlBean.getMainStatic3Urls());

            coursewareUrlBeans.add(coursewareUrlBean);
        }

        return coursewareUrlBeans;
    }

}
