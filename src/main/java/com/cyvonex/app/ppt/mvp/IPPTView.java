/*
 * Covers the screen's load outcomes: errors, empty or unsupported classes, courseware that is not
 * ready, slide and thumbnail URL lists, and the class name and introduction.
 */
package com.cyvonex.app.ppt.mvp;

import java.util.List;

/**
 * What PPTPresenter tells the courseware viewer.
 */
public interface IPPTView extends BaseView {

    String getBackUpImgUrlByPosition(int position);

    void onLoadClassInfoError();

    void onLoadNullClass();

    void onPPTNotPrepared();

    void onClassNotSupport();

    void onReqPPTUrlList(List<String> urls);

    void onReqPPTIconUrlList(List<String> urls);

    void reqPPTInfo4Class(String classId);

    void showClassName(String className);

    void showIntroduce();

    void showDynaticCourseware(List<String> urls);
}
