/*
 * Describes one product line inside an order and is shared by ModelOrderList's orders and
 * OrderDetailObj's productList. It holds the item's evaluation flag, image, name, property text,
 * unit price, count and product id. getpPriceStr gives a formatted form of the price alongside the
 * raw float.
 */
package com.pelvetec.xyj.http.model.order;

import com.app.librock.util.Arith;

/**
 * A top-level class, unlike the inner classes in the model files, so it can be built without an
 * enclosing instance.
 */
public class ModelOrderListProductListObj {
    //是否已评论
    private int isEvaluate;
    private String imgUrl;
    private String pName;
    //商品属性
    private String property;
    //商品单价
    private float pPrice;
    //商品数量
    private int pCount;
    //商品Id
    private long productId;

    /**
     * A raw int flag with no fixed values checked here.
     */
    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public float getpPrice() {
        return pPrice;
    }

    /**
     * Only the unit price is formatted, and no line total is derived here. For example, pPrice
     * 12.5 with pCount 3 yields no 37.5 from this class.
     */
    public String getpPriceStr() {
        return Arith.formatDotTwoStr(pPrice);
    }

    public void setpPrice(float pPrice) {
        this.pPrice = pPrice;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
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
}
