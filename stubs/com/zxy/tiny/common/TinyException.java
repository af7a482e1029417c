/* Stand-in for Tiny (com.zxy.tiny, image compression library; not served): its exception types.
   Called members only. */
package com.zxy.tiny.common;

public class TinyException {

    private TinyException() {
    }

    /** A parameter (such as a bitmap config) the library does not handle. */
    public static class UnsupportedParamException extends RuntimeException {
        public UnsupportedParamException(String message) {
            super(message);
        }
    }
}
