/*
 * type is fixed to ModelProductCart.CART_ADD when the field is initialised and has no setter, so
 * every instance asks for an add. The caller fills the product, sku, count and shop fields, and
 * any id left unset stays 0.
 */
package com.pelvetec.xyj.http.params.cart;

import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "productCart" request adding a sku to the cart (type 1, ModelProductCart.CART_ADD).
 */
public class ParamsProductCartAdd extends ParamsBaseMid {

    private int type = ModelProductCart.CART_ADD;
    private long pId;
    private long companyId;
    private int pCount;
    private long shopId;
    private long skuId;
    private String shopName;

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
