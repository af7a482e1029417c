/*
 * Hands the clicked entry's whole RecentClassModel to the handler rather than a position.
 */
package com.cyvonex.vipenglish.shen.interfaces;

import com.cyvonex.vipenglish.shen.model.RecentClassModel;

/**
 * 最近课程的子Item点击事件
 */
public interface RecentClassItemClickListener {
    void onItemClick(RecentClassModel itemData);
}
