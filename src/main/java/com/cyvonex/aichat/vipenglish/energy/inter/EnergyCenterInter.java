/*
 * Callbacks the energy centre presenter makes on its view: getDataSuccess receives a loaded page's
 * date groups, and getDataField is called when loading fails.
 */
package com.cyvonex.aichat.vipenglish.energy.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;

import java.util.List;

/**
 * View of the energy centre: one page of records (grouped by date) or a failed load.
 */
public interface EnergyCenterInter extends MVPBaseInter {

    void getDataSuccess(List<EnergyCenterBean> list);

    void getDataField();
}
