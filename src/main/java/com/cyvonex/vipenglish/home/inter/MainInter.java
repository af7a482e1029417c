/*
 * View callbacks through which an MVP presenter delivers home tab messages and business popup
 * results, each as a success and failure pair.
 */
package com.cyvonex.vipenglish.home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.vipenglish.home.net.bean.TabMsg;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MainInter extends MVPBaseInter {

    void getTabMsg(List<TabMsg> data);

    void getTabError(@NotNull String errorMessage);


    void getAppBusinessPopupSuccess(List<Object> data);

    void getAppBusinessPopupFailed(String errorMessage);

}
