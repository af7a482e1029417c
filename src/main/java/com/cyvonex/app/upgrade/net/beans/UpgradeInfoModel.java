/*
 * A Serializable mirror of UpgradeInfo with the same seventeen fields and accessors, so mapping
 * between the two is a field-for-field copy, and ManualUpgradeInfoModel inherits it all unchanged.
 * No serialVersionUID is declared, so changing the set of fields breaks reading copies serialized
 * before the change.
 */
package com.cyvonex.app.upgrade.net.beans;

import java.io.Serializable;

/**
 * Upgrade offer as the server sends it (Gson bean); PopupMapper turns it into UpgradeInfo.
 */
public class UpgradeInfoModel implements Serializable {
    private boolean testVersion;
    private boolean forceUpgrade;
    /**
     * A key missing from the JSON leaves its field false or null; Gson sets fields directly
     * without calling the setters, so parsed data passes no checks of theirs.
     */
    private boolean slientDownload;
    private String os;
    private String data;
    private String apkMD5;
    /**
     * apkSize, version and remindExpireSecs are strings; Gson reads a JSON number under these keys
     * as its text, so callers always get text to parse.
     */
    private String apkSize;
    private String version;
    private String message;
    private String versionName;
    private String title;
    /**
     * The ApkExist texts arrive under keys of their own, and nothing here falls back from one text
     * to its twin when a key is missing.
     */
    private String titleApkExist;
    private String remindExpireSecs;
    private String negativeBtnTitle;
    private String positiveBtnTitle;
    private String negativeBtnTitleApkExist;
    private String positiveBtnTitleApkExist;

    public boolean isTestVersion() {
        return testVersion;
    }

    public void setTestVersion(boolean testVersion) {
        this.testVersion = testVersion;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public boolean isSlientDownload() {
        return slientDownload;
    }

    public void setSlientDownload(boolean slientDownload) {
        this.slientDownload = slientDownload;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public void setApkMD5(String apkMD5) {
        this.apkMD5 = apkMD5;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleApkExist() {
        return titleApkExist;
    }

    public void setTitleApkExist(String titleApkExist) {
        this.titleApkExist = titleApkExist;
    }

    public String getRemindExpireSecs() {
        return remindExpireSecs;
    }

    public void setRemindExpireSecs(String remindExpireSecs) {
        this.remindExpireSecs = remindExpireSecs;
    }

    public String getNegativeBtnTitle() {
        return negativeBtnTitle;
    }

    public void setNegativeBtnTitle(String negativeBtnTitle) {
        this.negativeBtnTitle = negativeBtnTitle;
    }

    public String getPositiveBtnTitle() {
        return positiveBtnTitle;
    }

    public void setPositiveBtnTitle(String positiveBtnTitle) {
        this.positiveBtnTitle = positiveBtnTitle;
    }

    public String getNegativeBtnTitleApkExist() {
        return negativeBtnTitleApkExist;
    }

    public void setNegativeBtnTitleApkExist(String negativeBtnTitleApkExist) {
        this.negativeBtnTitleApkExist = negativeBtnTitleApkExist;
    }

    public String getPositiveBtnTitleApkExist() {
        return positiveBtnTitleApkExist;
    }

    public void setPositiveBtnTitleApkExist(String positiveBtnTitleApkExist) {
        this.positiveBtnTitleApkExist = positiveBtnTitleApkExist;
    }
}
