package com.pelvetec.xyj.http.params.cart;

import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.params.ParamsBaseMid;

import java.util.List;

/**
 * "productCart" request moving the local cart lines to the server after login (type 4,
 * ModelProductCart.CART_SYNC).
 */
public class ParamsProductCartSync extends ParamsBaseMid {

    private int type = ModelProductCart.CART_SYNC;
    private List<GetCartProductObj> cartList;

    public void setCartList(List<GetCartProductObj> cartList) {
        this.cartList = cartList;
    }
}
