package com.melderio.cyvonex.engine.base.mvp;

/**
 * Marker of the views (screens) an MVP presenter is attached to.
 */
public interface MVPBaseInter {
}
