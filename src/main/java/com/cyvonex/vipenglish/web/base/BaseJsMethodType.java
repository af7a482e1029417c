package com.cyvonex.vipenglish.web.base;

/**
 * Base of the parameter events the JS modules post to the web screen.
 */
public class BaseJsMethodType {
}
