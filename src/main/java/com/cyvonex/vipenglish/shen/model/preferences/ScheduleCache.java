/*
 * Declares the keys and -1 defaults of the "schedule" preference file, the same keys
 * ScheduleCachePreferences reads and writes.
 */
package com.cyvonex.vipenglish.shen.model.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences("schedule")
public interface ScheduleCache {

    /**
     * 首次进入学生端时间
     */
    long firstShowTime = -1;
    /**
     * 上次展示添加到日历提示框展示时间
     */
    long lastShowRemindOpenCouserToCalendar = -1;
    /**
     * 上次进入学生端更新时显示的引导版本
     */
    int showedGuideVersion = -1;
}
