package com.pelvetec.xyj.http.params;

/**
 * onState starts as "00", the available code in the list above, until setOnState replaces it.
 */
public class ParamsListAccountVolumeConfigOrder extends ParamsBaseMid {

    /*用户编码	mid	是
    可参加优惠券编码	onState	是	String	默认为0 [00:可用,01:已用,02:过期,03:店铺,]
    公司编号	companyId	是	long	购物Id（sku）*/
    private String onState = "00";
    private long companyId;

    public String getOnState() {
        return onState;
    }

    public void setOnState(String onState) {
        this.onState = onState;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
