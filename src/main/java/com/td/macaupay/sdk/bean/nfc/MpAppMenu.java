/*
 * Serializable bean holding one menu record: a BigDecimal sequence key, Chinese and English names,
 * a version string, and creator and updater names with java.sql.Timestamp times. It has no logic
 * beyond storage. Callers either fill it through the full constructor, or start from the
 * no-argument or key-only constructor and then use the setters.
 */
package com.td.macaupay.sdk.bean.nfc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class MpAppMenu implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sequence key, and the only field the one-argument constructor sets.
     */
    private BigDecimal appMenuSeq;
    private String appMenuNameCn;
    private String appMenuNameEn;
    private String appMenuVersion;
    private String creator;
    private Timestamp createTime;
    private String updateUser;
    private Timestamp updateTime;

    public MpAppMenu() {
    }

    /**
     * Creates a record known only by its key, leaving every other field null until its setter
     * runs.
     */
    public MpAppMenu(BigDecimal mAppMenuSeq) {
        this.appMenuSeq = mAppMenuSeq;
    }

    /**
     * Sets every field in one call. The parameter order follows the field order, so each timestamp
     * argument comes right after its matching user name.
     */
    public MpAppMenu(BigDecimal mAppMenuSeq, String mAppMenuNameCn,
                     String mAppMenuNameEn, String mAppMenuVersion, String mCreator,
                     Timestamp mCreateTime, String mUpdateUser,
                     Timestamp mUpdateTime) {
        super();
        this.appMenuSeq = mAppMenuSeq;
        this.appMenuNameCn = mAppMenuNameCn;
        this.appMenuNameEn = mAppMenuNameEn;
        this.appMenuVersion = mAppMenuVersion;
        this.creator = mCreator;
        this.createTime = mCreateTime;
        this.updateUser = mUpdateUser;
        this.updateTime = mUpdateTime;
    }

    public BigDecimal getAppMenuSeq() {
        return appMenuSeq;
    }

    public void setAppMenuSeq(BigDecimal appMenuSeq) {
        this.appMenuSeq = appMenuSeq;
    }

    public String getAppMenuNameCn() {
        return appMenuNameCn;
    }

    public void setAppMenuNameCn(String appMenuNameCn) {
        this.appMenuNameCn = appMenuNameCn;
    }

    public String getAppMenuNameEn() {
        return appMenuNameEn;
    }

    public void setAppMenuNameEn(String appMenuNameEn) {
        this.appMenuNameEn = appMenuNameEn;
    }

    public String getAppMenuVersion() {
        return appMenuVersion;
    }

    public void setAppMenuVersion(String appMenuVersion) {
        this.appMenuVersion = appMenuVersion;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

}
