/*
 * Per-cart-entry order data: a coupon string dzq, a cartId, and a logistics type and template id.
 * setCouponId gives a numeric route into dzq that skips zero, so an unset coupon leaves dzq null.
 */
package com.pelvetec.xyj.http.params.configorder;

public class SumitOrderInfo {

    /*优惠券Id	dzq	是	String	多个优惠券中间用,隔开
    购物车Id	cartId	是	long
    物流方式	lgtType	否	int
    运费模板Id	lgtid	否	int*/

    private String dzq;
    private long cartId;
    private int lgtType;
    private int lgtid;

    public int getLgtid() {
        return lgtid;
    }

    public void setLgtid(int lgtid) {
        this.lgtid = lgtid;
    }

    public int getLgtType() {
        return lgtType;
    }

    public void setLgtType(int lgtType) {
        this.lgtType = lgtType;
    }

    public String getDzq() {
        return dzq;
    }

    public void setDzq(String dzq) {
        this.dzq = dzq;
    }

    /**
     * A nonzero id such as 15 becomes "15" and replaces dzq, while 0 leaves any earlier value in
     * place and cannot clear it.
     */
    public void setCouponId(long couponId) {
        if (couponId != 0) {
            setDzq(couponId + "");
        }
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
