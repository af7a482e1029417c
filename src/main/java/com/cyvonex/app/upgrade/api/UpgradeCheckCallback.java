package com.cyvonex.app.upgrade.api;

/**
 * Callback type of a manual upgrade check (UpgradeChecker.check); the checker calls no member of
 * it.
 */
public interface UpgradeCheckCallback {
}
