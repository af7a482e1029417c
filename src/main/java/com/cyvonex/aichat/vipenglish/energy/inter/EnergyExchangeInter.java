/*
 * Presenter-to-view callbacks for the exchange page. List loads arrive as date groups, like the
 * energy centre's. An exchange reports either its ConfirmExchangeSuccessBean with the server
 * message or a bare failure.
 */
package com.cyvonex.aichat.vipenglish.energy.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;

import java.util.List;

/**
 * View of the energy exchange page: its list pages and the result of one exchange.
 */
public interface EnergyExchangeInter extends MVPBaseInter {

    void getDataSuccess(List<EnergyCenterBean> list);

    void getDataField();

    void confirmExchangeSuccess(ConfirmExchangeSuccessBean bean, String msg);

    void confirmExchangeField();
}
