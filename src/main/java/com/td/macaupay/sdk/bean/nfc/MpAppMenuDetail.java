/*
 * Serializable bean for one entry under a menu. It links its own sequence key to the parent menu's
 * key and carries a merchant number and name, a display position, an image as raw bytes, fee and
 * prepaid amount strings, and audit names and timestamps. Its natural ordering uses only the order
 * field, so sorting a list of entries with Collections.sort or a sorted collection arranges them
 * by that position.
 */
package com.td.macaupay.sdk.bean.nfc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class MpAppMenuDetail implements Serializable, Comparable<MpAppMenuDetail> {
    private static final long serialVersionUID = 1L;

    /**
     * Key of this detail record, separate from appMenuSeq, which holds the parent menu's key.
     */
    private BigDecimal appMenudSeq;
    private BigDecimal appMenuSeq;
    private String appMenuNameCn;
    private String appMenuNameEn;
    private String appMenuVersion;
    private String merNo;
    private String merName;
    /**
     * Sort position read by compareTo; it must be non-null on every entry that gets compared.
     */
    private BigDecimal order;
    /**
     * Image bytes held by reference: setPic stores the caller's array and getPic hands back that
     * same array, so changing it outside also changes this entry.
     */
    private byte[] pic;
    private String creator;
    private Timestamp createTime;
    private String updateUser;
    private Timestamp updateTime;
    private String feeItem;
    private String prepaidAmount;

    public String getAppMenuVersion() {
        return appMenuVersion;
    }

    public void setAppMenuVersion(String appMenuVersion) {
        this.appMenuVersion = appMenuVersion;
    }

    public MpAppMenuDetail() {
    }

    public MpAppMenuDetail(BigDecimal appMenudSeq) {
        this.appMenudSeq = appMenudSeq;
    }

    /**
     * Fills the key, parent key, merchant, order, image and audit fields. The names, version,
     * feeItem and prepaidAmount stay null until their setters run.
     */
    public MpAppMenuDetail(BigDecimal mAppMenudSeq,
                           BigDecimal mAppMenuSeq,
                           String mMerNo,
                           String mMerName,
                           BigDecimal mOrder,
                           byte[] mPic,
                           String mCreator,
                           Timestamp mCreateTime,
                           String mUpdateUser,
                           Timestamp mUpdateTime) {
        super();
        this.appMenudSeq = mAppMenudSeq;
        this.appMenuSeq = mAppMenuSeq;
        this.merNo = mMerNo;
        this.merName = mMerName;
        this.order = mOrder;
        this.pic = mPic;
        this.creator = mCreator;
        this.createTime = mCreateTime;
        this.updateUser = mUpdateUser;
        this.updateTime = mUpdateTime;
    }

    public BigDecimal getAppMenudSeq() {
        return appMenudSeq;
    }

    public void setAppMenudSeq(BigDecimal appMenudSeq) {
        this.appMenudSeq = appMenudSeq;
    }

    public BigDecimal getAppMenuSeq() {
        return appMenuSeq;
    }

    public void setAppMenuSeq(BigDecimal appMenuSeq) {
        this.appMenuSeq = appMenuSeq;
    }

    public String getMerNo() {
        return merNo;
    }

    public void setMerNo(String mMerNo) {
        this.merNo = mMerNo;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String mMerName) {
        this.merName = mMerName;
    }

    public BigDecimal getOrder() {
        return order;
    }

    public void setOrder(BigDecimal mOrder) {
        this.order = mOrder;
    }

    public byte[] getPic() {
        return pic;
    }

    public void setPic(byte[] mPic) {
        pic = mPic;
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

    public String getFeeItem() {
        return feeItem;
    }

    public void setFeeItem(String feeItem) {
        this.feeItem = feeItem;
    }

    public String getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setPrepaidAmount(String prepaidAmount) {
        this.prepaidAmount = prepaidAmount;
    }

    /**
     * Compares with BigDecimal.compareTo, so positions 1.0 and 1.00 rank as equal even though
     * BigDecimal.equals tells them apart. A null order on either side throws NullPointerException.
     * Two entries with the same order compare as 0 whatever their other fields hold.
     */
    @Override
    public int compareTo(MpAppMenuDetail arg0) {
        return this.getOrder().compareTo(arg0.getOrder());
    }
}
