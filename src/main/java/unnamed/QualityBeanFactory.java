/*
 * Builds quality beans stamped with the class and student ids read from PlaybackPrefs at call time
 * and the current wall-clock time in milliseconds. The heart bean carries the playback position
 * and duration. The event bean adds event id, message, api, command and tsvalue, all passed
 * through unchanged as strings.
 */
package unnamed;

import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;

/**
 * Quality beans of the replay shown now (class and student from {@link PlaybackPrefs}).
 */
public class QualityBeanFactory {

    public static QualityHeartBean createHeartBean(String position, String duration) {
        QualityHeartBean bean = new QualityHeartBean();
        // The ids are read on each call, so a bean built after the replay changes carries the new
        // ids.
        bean.classId = PlaybackPrefs.getOnlineClassId();
        bean.studentId = PlaybackPrefs.getStudentId();
        bean.position = position;
        bean.duration = duration;
        // Wall-clock milliseconds, taken when the bean is built rather than when it is sent.
        bean.timestamp = System.currentTimeMillis();
        return bean;
    }

    public static QualityEventBean createEventBean(String eventId, String position, String msg, String api,
                                                   String command, String tsvalue) {
        QualityEventBean bean = new QualityEventBean();
        bean.classId = PlaybackPrefs.getOnlineClassId();
        bean.studentId = PlaybackPrefs.getStudentId();
        bean.eventId = eventId;
        bean.position = position;
        bean.msg = msg;
        bean.api = api;
        bean.command = command;
        bean.tsvalue = tsvalue;
        // Same stamping as the heart bean, so heart and event beans built together share the same
        // clock.
        bean.timestamp = System.currentTimeMillis();
        return bean;
    }
}
