/*
 * Plain holder for an update query result: an int result code and strings for a version, an update
 * flag, an address and a description text. Each is stored as given, with no parsing.
 */
package com.td.macaupay.sdk.bean.nfc;

public class MpGetUpdateInfoEntity {
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int resultCode;
    private String backAppVersion;
    /**
     * Kept as a String rather than a boolean; this class does no parsing of it.
     */
    private String isUpdateVersion;
    private String updateUrl;
    private String updateInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getBackAppVersion() {
        return backAppVersion;
    }

    public void setBackAppVersion(String backAppVersion) {
        this.backAppVersion = backAppVersion;
    }

    public String getIsUpdateVersion() {
        return isUpdateVersion;
    }

    public void setIsUpdateVersion(String isUpdateVersion) {
        this.isUpdateVersion = isUpdateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

}
