/*
 * Keeps the registered model and view for subclasses to use.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

/**
 * A base MVP presenter: holds its model and view from registration until destroy.
 */
public class BasePresenter<M extends BaseModule, V extends IView> {
    protected M model;
    protected V view;

    public void registerModel(M model) {
        this.model = model;
    }

    public void registerView(V view) {
        this.view = view;
    }

    /**
     * Nulls both references, so after destroy any use of model or view throws until they are
     * registered again.
     */
    public void destroy() {
        model = null;
        view = null;
    }
}
