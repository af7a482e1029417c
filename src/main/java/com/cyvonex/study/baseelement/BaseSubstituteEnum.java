/*
 * Lists the three placeholder states a base screen can switch to.
 */
package com.cyvonex.study.baseelement;

/**
 * What a study screen shows in place of its content: nothing to show, no network, or a failed load.
 */
public enum BaseSubstituteEnum {
    noContent, noNet, loadingFail
}
