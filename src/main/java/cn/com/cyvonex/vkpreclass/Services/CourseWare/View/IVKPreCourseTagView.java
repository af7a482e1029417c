/*
 * Implemented by VKPreCourseTagView. selectTag only moves the highlight, while a user's pick both
 * selects the tag and passes its index to the callback.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import java.util.List;

/**
 * The tag bar over the courseware card: one tag per course page (icon and name), one selected.
 */
public interface IVKPreCourseTagView {
    /** Shows the tags, the first one selected. */
    void setTags(List<String> imageUrls, List<String> names);

    void selectTag(int index);

    /** Hears the tag the user picks. */
    void setOnTagSelectCallback(VKPreCourseTagItemView.onTagSelectCallback callback);
}
