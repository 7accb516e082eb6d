/*
 * Holds the fields of one order's detail view: ids and codes, money amounts, receiver and pickup
 * details, logistics firm and code, shop contact, region names and the item list. It extends
 * OrderStatusObj, as ModelOrderList.OrderListObj does, and is carried inside ModelOrderDetail's
 * OrderDetailData. Each float amount has a raw getter and a Str getter that runs it through
 * Arith.formatDotTwoStr. Setters store values as given with no checks, so amounts can be negative
 * and need not add up.
 */
package com.pelvetec.xyj.http.model.order;

import com.app.librock.util.Arith;

import java.util.List;

/**
 * A top-level class rather than an inner one, so it can be created without an enclosing model
 * instance.
 */
public class OrderDetailObj extends OrderStatusObj {
    //运输方式
    private int logisticsType;
    private long oId;
    //商品总价
    private float productAmout;
    //实际支付价格
    private float actPay;
    /**
     * Stored beside actPay with no relation enforced to actPay, productAmout or the freight
     * fields.
     */
    private float vtPay;
    //运费
    private float freight;
    /**
     * orderCode is text and oId is a number, and neither is derived from the other.
     */
    private String orderCode;
    private String postTime;
    private String receiveName;
    //收货地址
    private String receiveAddress;
    private String receiveMobile;
    /**
     * logisticFirm and logisticCode are plain strings kept apart from the logisticsType int.
     * Nothing here checks that they agree with it.
     */
    private String logisticFirm;
    private String logisticCode;
    //提货地址
    private String takeDeliveryAddress;
    //提货码
    private String takeDeliveryCode;
    private int isAllEvaluate;
    /**
     * Has no explicit initializer, but as a reference field it still starts null until
     * setProductList runs.
     */
    private List<ModelOrderListProductListObj> productList;

    private String shopName;
    private String shopTel;

    //关税
    private float tariffCost;
    //运费
    private float freightCost;

    /**
     * Region names are held apart from receiveAddress, and no method here joins them into one
     * address string.
     */
    private String countyName;
    private String cityName;
    private String provinceName;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public float getFreightCost() {
        return freightCost;
    }

    /**
     * freightCost and freight are two separate floats, each with its own getters and setter, so
     * setting one leaves the other unchanged. Check which getter callers read before changing
     * either one.
     */
    public String getFreightCostStr() {
        return Arith.formatDotTwoStr(freightCost);
    }

    public void setFreightCost(float freightCost) {
        this.freightCost = freightCost;
    }

    /**
     * Formats the current tariffCost on every call, so a later setTariffCost shows up at once.
     */
    public String getTariffCostStr() {
        return Arith.formatDotTwoStr(tariffCost);
    }

    public float getTariffCost() {
        return tariffCost;
    }

    public void setTariffCost(float tariffCost) {
        this.tariffCost = tariffCost;
    }

    public int getIsAllEvaluate() {
        return isAllEvaluate;
    }

    public void setIsAllEvaluate(int isAllEvaluate) {
        this.isAllEvaluate = isAllEvaluate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public List<ModelOrderListProductListObj> getProductList() {
        return productList;
    }

    public void setProductList(List<ModelOrderListProductListObj> productList) {
        this.productList = productList;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public float getVtPay() {
        return vtPay;
    }

    /**
     * Same pattern as the other Str getters: the raw vtPay is formatted on read and never stored
     * as text.
     */
    public String getVtPayStr() {
        return Arith.formatDotTwoStr(vtPay);
    }

    public void setVtPay(float vtPay) {
        this.vtPay = vtPay;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public float getActPay() {
        return actPay;
    }

    /**
     * getActPay returns the float exactly as stored, while this getter returns whatever
     * Arith.formatDotTwoStr makes of it. Use the float for arithmetic and this string for text.
     */
    public String getActPayStr() {
        return Arith.formatDotTwoStr(actPay);
    }

    public void setActPay(float actPay) {
        this.actPay = actPay;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getTakeDeliveryAddress() {
        return takeDeliveryAddress;
    }

    public void setTakeDeliveryAddress(String takeDeliveryAddress) {
        this.takeDeliveryAddress = takeDeliveryAddress;
    }

    public String getTakeDeliveryCode() {
        return takeDeliveryCode;
    }

    public void setTakeDeliveryCode(String takeDeliveryCode) {
        this.takeDeliveryCode = takeDeliveryCode;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getLogisticFirm() {
        return logisticFirm;
    }

    public void setLogisticFirm(String logisticFirm) {
        this.logisticFirm = logisticFirm;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public float getFreight() {
        return freight;
    }

    /**
     * Formats the freight field only. freightCost has its own getFreightCostStr.
     */
    public String getFreightStr() {
        return Arith.formatDotTwoStr(freight);
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public long getoId() {
        return oId;
    }

    public void setoId(long oId) {
        this.oId = oId;
    }

    public float getProductAmout() {
        return productAmout;
    }

    /**
     * Nothing here derives productAmout from productList, so it can differ from the sum of pPrice
     * times pCount over the items. For example, items at 10 x 2 and 5 x 1 sum to 25, yet
     * productAmout holds whatever was set.
     */
    public String getProductAmoutStr() {
        return Arith.formatDotTwoStr(productAmout);
    }

    public void setProductAmout(float productAmout) {
        this.productAmout = productAmout;
    }

}
