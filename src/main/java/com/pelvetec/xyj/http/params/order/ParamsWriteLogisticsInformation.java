/*
 * Parameters for writing logistics information: the inherited mid plus logisCompany,
 * logisCompanyNo and rejectedId. The two Strings stay null and rejectedId stays 0 until their
 * setters run, and the setters store values as given, with no checks.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsWriteLogisticsInformation extends ParamsBaseMid {

    /*用户编码	mid	是
    物流单号	logisCompany	是	String
    物流公司编码	logisCompanyNo	是	String
    幂等申请id	rejectedId	是	long*/


    private String logisCompany;
    private String logisCompanyNo;
    /**
     * The same long key that the cancel and detail return-record parameters carry.
     */
    private long rejectedId;

    public long getRejectedId() {
        return rejectedId;
    }

    public void setRejectedId(long rejectedId) {
        this.rejectedId = rejectedId;
    }

    public String getLogisCompany() {
        return logisCompany;
    }

    public void setLogisCompany(String logisCompany) {
        this.logisCompany = logisCompany;
    }

    public String getLogisCompanyNo() {
        return logisCompanyNo;
    }

    public void setLogisCompanyNo(String logisCompanyNo) {
        this.logisCompanyNo = logisCompanyNo;
    }
}
