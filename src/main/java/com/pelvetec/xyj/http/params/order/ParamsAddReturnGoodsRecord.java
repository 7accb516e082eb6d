package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsAddReturnGoodsRecord extends ParamsBaseMid {

    /*用户Id	mid	是	String
    order表Id	oid	是	long
    申请原因	description	否
    保存原因	savename	否
    对话记录	dMark	否	文件路径相对路径
    开票类型	invoiceType	是	int	0:普通发票,1:增值税发票,2:电子发票
    姓名	dName	是	String
    联系方式	dMobile	否
    账户	account	否	String	根据用户实际账户填写 开票类型为0时必填
    银行名称	bank	否	String	开票类型为1时必填
    代理商登记号	agentCertificateNo	否	String	开票类型为1时必填*/

    private long oid;
    /**
     * Starts at 2, the electronic invoice in the list above; the list ties account to type 0 and
     * bank details to type 1.
     */
    private int invoiceType = 2;
    private String description;
    private String savename;
    private String dName;
    private String dMobile;
    /**
     * The list above requires account only when invoiceType is 0.
     */
    private String account;

    public String getSavename() {
        return savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getdMobile() {
        return dMobile;
    }

    public void setdMobile(String dMobile) {
        this.dMobile = dMobile;
    }

}
