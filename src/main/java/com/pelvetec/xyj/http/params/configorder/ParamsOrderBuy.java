package com.pelvetec.xyj.http.params.configorder;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * Buy request; any field left unset goes out as 0 or null, except type, which starts at 0 on
 * purpose.
 */
public class ParamsOrderBuy extends ParamsBaseMid {
    /*用户编码	mid	是
    可参加优惠券编码	dzq	是
    收货地址id	addressId	是
    公司编号	companyId	是	long
    购买数量	pCount	否	int
    是否来自购物车	type	是	int	0不是，1是；默认为0 不是购物车
    商品Id	productId	否	long
    物流方式	logisticsType	否	int
    运费模板	freightId	是	int
    联系人	contact	是	string
    商铺Id	shopId	否
    联系电话	contactNumber	是	string
    当type为1时传递,多个Id之间以”,”隔开,与产品Id一一对应；
        前一个即购物车记录表中的Id
        后一个即商品sku Id
    skuId	否	string
    发票抬头	headline	是	string
    Freightid	Freightid	否	string*/
    private String dzq;
    private long addressId;
    private String contact;
    private String contactNumber;
    private long companyId;
    private int pCount;
    private long productId;
    private int logisticsType;
    private long shopId;
    private long skuId;
    /**
     * 0 means not from the cart, matching the default in the list above; set 1 when buying from
     * the cart.
     */
    private int type = 0;
    private int freightId;
    private String extractAddress;//自提地点代码

    public String getExtractAddress() {
        return extractAddress;
    }

    public void setExtractAddress(String extractAddress) {
        this.extractAddress = extractAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getDzq() {
        return dzq;
    }

    /**
     * Stores the text as given, with no zero check; setCouponId is the numeric path.
     */
    public void setDzq(String dzq) {
        this.dzq = dzq;
    }

    /**
     * A zero coupon id is skipped, so dzq keeps its earlier value (null if never set) rather than
     * becoming "0"; 305 becomes "305".
     */
    public void setCouponId(long couponId) {
        if (couponId != 0) {
            setDzq(couponId + "");
        }
    }

    public int getFreightId() {
        return freightId;
    }

    public void setFreightId(int freightId) {
        this.freightId = freightId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getpCount() {
        return pCount;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
