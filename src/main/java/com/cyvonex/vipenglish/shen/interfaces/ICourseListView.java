package com.cyvonex.vipenglish.shen.interfaces;

import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;
import com.cyvonex.vipenglish.shen.model.bean.TabItemInfo;

import java.util.List;

/**
 * View contract for the course list; the loading, empty and network-error calls each select one of
 * the list's states.
 */
public interface ICourseListView {
    void showLoading();   //加载中视图
    void showEmptyView(); //空白视图
    void showNetErrorView(); //网络错误

    void refreshTab(List<TabItemInfo> tabItemInfoList); //刷新Tab

    /**
     * serviceTime is the server clock for this batch; the list then scrolls back to
     * firstVisibleItemPosition, firstVisibleItemTopOffset px from the top.
     */
    void showCourseList(List<CourseItemInfo> courseItemInfoList, long serviceTime, int firstVisibleItemPosition, int firstVisibleItemTopOffset); //展示课程列表
    /**
     * Rebinds one row in place, so position must index the list last passed to showCourseList.
     */
    void refreshCourseItem(int position);   //更新课程

    void showNoMoreFooter();//显示没有更多了

    void hideNoMoreFooter();
}
