package com.pelvetec.xyj.http.params.configorder;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

import java.util.List;

public class ParamsGetLogistics extends ParamsBaseMid {

    /*用户编码	mid	是
    地址编码	addressId	是
    商品集合	plInfo	是	List
        用户编码	companyId	是
        商品Id	productId	是
        运费模板id	freightId	是
        购买数量	shoppingCount	否
        物流方式	logisticsType	否
        商铺Id	shopId	否
        sku编码	skuId	否*/
    private long addressId;
    /**
     * One entry per product; null until setPlInfo is called. The list is stored by reference, so
     * later changes to it show here.
     */
    private List<GetLogisticsInfo> plInfo;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public List<GetLogisticsInfo> getPlInfo() {
        return plInfo;
    }

    public void setPlInfo(List<GetLogisticsInfo> plInfo) {
        this.plInfo = plInfo;
    }
}
