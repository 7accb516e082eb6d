/*
 * Cart-count request parameters: the inherited mid plus type, pCount and cartId. type starts at 2,
 * while pCount and cartId stay 0 until their setters run. Because type is a public field, it can
 * also be assigned directly, bypassing setType.
 */
package com.pelvetec.xyj.http.params.cart;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsProductCartCount extends ParamsBaseMid {

    /**
     * type	Integer	是	0购物车省略加入购物车提示,1对话框和购物车都提示,2对话框提示[1∽3]
     * pCount	Integer	是	购买数量
     * cartId	long	是
     */
    public int type = 2;
    private int pCount;
    private long cartId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getpCount() {
        return pCount;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
