/*
 * The same pairing as CourseList, but courseList holds a single item rather than a list.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

@Keep
public class SingleCourse {
    public long serviceTime;
    public CourseItemInfo courseList;
}
