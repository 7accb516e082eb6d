package com.pelvetec.xyj.http.model.configorder;

import com.app.librock.util.Arith;
import com.pelvetec.xyj.http.model.ModelBaseData;

/**
 * The order made by "order/buy" or "submitOrder"; also built by the order list and handed to the
 * pay screen as JSON.
 */
public class OrderBuyData extends ModelBaseData {
	private long oId;
	private String orderCode;
	private String shopName;
	private float actPay;

	public long getoId() {
		return oId;
	}

	public void setoId(long oId) {
		this.oId = oId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getActPayStr() {
		return Arith.formatDotTwoStr(actPay);
	}

	public void setActPay(float actPay) {
		this.actPay = actPay;
	}
}
