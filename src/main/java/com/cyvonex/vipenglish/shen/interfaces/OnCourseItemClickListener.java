/*
 * Callback for a course's get-coffee tap, passing the item and its list position.
 */
package com.cyvonex.vipenglish.shen.interfaces;

import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;

public interface OnCourseItemClickListener {
    void onCourseGetCoffeeClick(CourseItemInfo courseItemInfo, int position);
}
