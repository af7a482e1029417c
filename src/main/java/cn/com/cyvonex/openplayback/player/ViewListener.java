/*
 * Callbacks through which a player hands out its teacher and courseware views and reports reset,
 * start, end and destroy.
 */
package cn.com.cyvonex.openplayback.player;

import android.view.View;

public interface ViewListener {

    void setTeacherView(View teacherView);

    void setCourseWareView(View coursewareView);

    void onReset();

    void onStart();

    void onEnd();

    void onDestroy();

}
