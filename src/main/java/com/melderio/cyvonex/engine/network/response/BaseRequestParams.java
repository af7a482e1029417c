package com.melderio.cyvonex.engine.network.response;

/**
 * Request envelope: the server reads the request's fields under "body".
 */
public class BaseRequestParams<T> {
    public T body;
}
