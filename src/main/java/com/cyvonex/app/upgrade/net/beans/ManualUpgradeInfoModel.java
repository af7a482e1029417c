package com.cyvonex.app.upgrade.net.beans;

/**
 * Answer of the manual upgrade check; the same fields as the popup's upgrade offer.
 */
public class ManualUpgradeInfoModel extends UpgradeInfoModel {
}
