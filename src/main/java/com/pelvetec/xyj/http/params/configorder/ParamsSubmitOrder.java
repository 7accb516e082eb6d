/*
 * Collects the order's delivery fields and the list of SumitOrderInfo lines. setOdInfo keeps the
 * list reference itself without copying it, so lines added or removed afterwards, before sending,
 * still end up in the request. Unset ids stay 0 and unset text stays null.
 */
package com.pelvetec.xyj.http.params.configorder;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

import java.util.List;

/**
 * "submitOrder" request: one odInfo entry per cart line.
 */
public class ParamsSubmitOrder extends ParamsBaseMid {

    private long addressId;
    private String contact;
    private String contactNumber;
    private String extractAddress;
    private List<SumitOrderInfo> odInfo;

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setExtractAddress(String extractAddress) {
        this.extractAddress = extractAddress;
    }

    public void setOdInfo(List<SumitOrderInfo> odInfo) {
        this.odInfo = odInfo;
    }
}
