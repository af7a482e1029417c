/*
 * A static factory that copies its arguments one to one into a new ShareRequestBean, except type,
 * which becomes the name of the enum constant.
 */
package com.cyvonex.app.playback.share;

import com.cyvonex.app.playback.net.moudle.ShareRequestBean;

/**
 * Builds the body of a clip request.
 */
public class ShareDataUtils {

    /**
     * name() is what goes into the request, so db_playback is sent exactly as spelled, and
     * renaming a constant changes the request.
     */
    public enum ShareDataType {
        vk_playback, db_playback
    }

    public static ShareRequestBean getShareRequestBody(String classId, String studentId, String userId, String text,
                                                       ShareDataType type, String classroom, int vendor,
                                                       boolean interactive, long startTime, long endTime) {
        ShareRequestBean bean = new ShareRequestBean();
        bean.classId = classId;
        bean.studentId = studentId;
        bean.userId = userId;
        bean.text = text;
        // A null type leaves the field null instead of throwing.
        bean.type = type == null ? null : type.name();
        bean.classroom = classroom;
        bean.vendor = vendor;
        bean.interactive = interactive;
        bean.startTime = startTime;
        bean.endTime = endTime;
        return bean;
    }
}
