package com.cyvonex.app.ppt.mvp;

/**
 * View side of the courseware viewer's MVP pair.
 */
public interface BaseView {
}
