/*
 * Binds a presenter to the activity for its whole lifetime. The presenter is created and attached
 * before BaseActivity.onCreate runs initView and initData. It is detached and destroyed before the
 * base onDestroy.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseActivity;

import unnamed.BasePresenter;

/**
 * Activity所有绑定presenter的基类
 */
public abstract class MVPBaseActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseActivity {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            // The cast assumes the subclass implements I.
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
