/*
 * Declares an "upgrade" preferences store with defaults for last tip time, version code and info.
 */
package com.cyvonex.app.upgrade.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences("upgrade")
public interface Upgrade {

    long lastUpgradeTipTime = 0;
    int lastUpgradeTipVersionCode = 0;
    String lastUpgradeInfo = "";
}
