package com.cyvonex.study.baseelement.basemvp;

/**
 * The model (data) side of a base MVP screen.
 */
public interface BaseModule {
}
