/*
 * Integer codes for requests made between screens and for the results they return. Callers match
 * on these values, so request codes must stay distinct from each other, and result codes likewise.
 */
package com.pelvetec.xyj.base;

public class BaseReqCode {

    //登录成功
    public static final int LOGIN_SUCCEED = 20000;

    //  订单里面的付款成功返回的代码
    public static final int ORDER_LIST_PAY_MONEY_SUCCEED_RESULT_CODE = 100003;

    //  订单里面的催单，退货 成功返回的代码
    public static final int ORDER_LIST_REFUND_CARGO_SUCCEED_RESULT_CODE = 100004;

    //  评论产品请求代码 及成功完成后返回code
    public static final int ORDER_SUBMIT_COMMENT_REQUEST_CODE = 10001;
    /**
     * Comment submission pairs request 10001 with result 10000.
     */
    public static final int ORDER_SUBMIT_COMMENT_RESULT_CODE = 10000;

    //  购物车请求代码
    public static final int SHOP_CART_REQUEST_CODE = 20001;
    //  购物车确认订单的请求及返回代码
    public static final int SHOP_CART_REQUEST_CONFIG_ORDER_CODE = 20002;
    /**
     * Order confirmation from the cart uses 20002 as its request and 20003 as its result.
     */
    public static final int SHOP_CART_RESULT_CONFIG_ORDER_CODE = 20003;

    //  修改地址请求代码
    public static final int CONFIG_ORDER_TO_ADDRESS_REQUEST_CODE = 30001;

    //  地址返回代码
    public static final int ADDRESS_RESULT_CODE = 30000;

    public static final int SHOP_TO_INTRODUCE_REQUEST_CODE = 40001;
    /**
     * Pairs request 40001 with result 40000.
     */
    public static final int SHOP_TO_INTRODUCE_RESULT_CODE = 40000;
}
