package com.cyvonex.sdk.ppt.state;

/**
 * Error codes of the slide views.
 */
public class PPTStatusCode {
    /** No URL of a slide image could be loaded. */
    public static final int STATUS_CODE_LOAD_PPTIMAGE_ERROR = 1001;
}
