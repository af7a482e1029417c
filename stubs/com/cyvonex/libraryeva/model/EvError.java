package com.cyvonex.libraryeva.model;

/** Stand-in (libraryeva speech-evaluation SDK, not served): an evaluation error. */
public class EvError {
    private final int code;
    private final String message;

    public EvError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
