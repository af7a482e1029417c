/*
 * Base activity that wires an MVP presenter before the parent setup runs and releases it on
 * teardown. A subclass's createPresenter supplies the presenter, which then receives the
 * createModel result and the getIView result; a null presenter skips all of this.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.os.Bundle;

import com.cyvonex.study.baseelement.BaseActivity;

import unnamed.PageRouter;

public abstract class BaseMvpActivity<M extends BaseModule, P extends BasePresenter> extends BaseActivity
        implements BaseMvp<M, P> {

    public P presenter;

    @Override
    public void onCreate(Bundle bundle) {
        // Injection and presenter wiring both run before super.onCreate, so the presenter is
        // already set and holds its model and view while the parent's onCreate runs.
        PageRouter.getInstance().inject(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed only after the parent's onDestroy has finished.
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
    }

}
