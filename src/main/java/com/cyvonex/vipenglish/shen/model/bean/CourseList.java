/*
 * Wraps a list of course items together with a server time. serviceTime is a long, the same type
 * that ICourseListView.showCourseList takes.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CourseList {

    private long serviceTime;
    private List<CourseItemInfo> courseList;

    public List<CourseItemInfo> getCourseList() {
        return courseList;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setCourseList(List<CourseItemInfo> courseList) {
        this.courseList = courseList;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
