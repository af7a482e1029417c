package com.cyvonex.app.upgrade.model;

/**
 * An upgrade offer found by a manual check; the tip dialog shows it like any other offer.
 */
public class ManualUpgradeInfo extends UpgradeInfo {
}
