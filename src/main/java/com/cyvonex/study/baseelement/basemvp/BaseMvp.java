/*
 * A screen implements these so that its presenter, model and view can be created and wired
 * together.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

/**
 * What a base MVP screen supplies: its presenter, its model and the view the presenter drives.
 */
public interface BaseMvp<M extends BaseModule, P extends BasePresenter> {
    P createPresenter();

    M createModel();

    IView getIView();
}
