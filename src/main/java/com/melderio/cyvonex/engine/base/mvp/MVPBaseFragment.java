/*
 * Creates the presenter in onCreate and attaches the fragment as its view before the base
 * onCreate, so it is ready when onCreateView calls initView and initData. onDestroy only calls
 * destroy on it.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseFragment;

import unnamed.BasePresenter;

/**
 * Fragment所有绑定presenter的基类
 */
public abstract class MVPBaseFragment<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseFragment {
    public P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast assumes the subclass implements I.
            mPresenter.attachView((I) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * 创建presenter
     */
    public abstract P createPresenter();
}
