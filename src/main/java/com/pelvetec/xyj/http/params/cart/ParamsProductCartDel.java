package com.pelvetec.xyj.http.params.cart;

import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "productCart" request deleting the cart line cartId (type 3, ModelProductCart.CART_DEL).
 */
public class ParamsProductCartDel extends ParamsBaseMid {

    private int type = ModelProductCart.CART_DEL;
    private long cartId;

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
