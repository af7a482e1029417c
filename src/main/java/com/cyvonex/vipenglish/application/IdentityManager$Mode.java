/*
 * Two modes, each carrying a fixed string value set by its constructor.
 */
package com.cyvonex.vipenglish.application;

public enum IdentityManager$Mode {
    DEBUG("1"),
    RELEASE("0");

    IdentityManager$Mode(String value) {
        this.value = value;
    }

    public String value;
}
