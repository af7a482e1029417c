/*
 * Gives a dialog-style activity the same presenter binding. createPresenter runs first, so the
 * presenter exists during initView and initData. onDestroy detaches and then destroys it before
 * the base teardown.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseDialogActivity;

import unnamed.BasePresenter;

public abstract class MVPBaseDialogActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseDialogActivity {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        // A null presenter is allowed, and both hooks skip it.
        if (presenter != null) {
            presenter.attachView((I) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * 创建presenter
     */
    public abstract P createPresenter();
}
