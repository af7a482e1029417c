/*
 * Base fragment that creates its MVP presenter when attached to a context and destroys it on
 * detach, wiring a model and view into it the same way as the activity base.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.content.Context;

import com.cyvonex.study.baseelement.BaseFragment;

public abstract class BaseMvpFragment<M extends BaseModule, P extends BasePresenter> extends BaseFragment
        implements BaseMvp<M, P> {

    public P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs after super.onAttach, unlike the activity, which wires before its parent call.
        // A new presenter is built on every attach, so a fragment attached again replaces the old
        // reference.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            presenter.destroy();
        }
    }
}
