/*
 * Lets the presenter push feed rows into the page, end a load-more, update a single row, and reach
 * the back button and the pager.
 */
package com.cyvonex.vipenglish.vlogmedia.inter;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

import java.util.List;

/**
 * The vlog feed page as its presenter sees it.
 */
public interface IVlogMediaViewInter extends MVPBaseInter {
    void addMessage(List<VLogItemBean.RecordsBean> messages);

    /**
     * The wildcard lets lists of RecordsBean subclasses pass without copying.
     */
    void addMessage(List<? extends VLogItemBean.RecordsBean> messages, boolean last);

    void finishLoadMore(boolean noMoreData);

    void updateMessage(VLogItemBean.RecordsBean record);

    View getBackBtn();

    ViewPager2 getPager();
}
