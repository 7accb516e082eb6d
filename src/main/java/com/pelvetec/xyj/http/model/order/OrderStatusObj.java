package com.pelvetec.xyj.http.model.order;

/**
 * The state numbers shared by an order row and the order detail (see OrderListAdapter): 5 in
 * refundStatus / rejectStatus means no refund / return asked; status is the return record's state.
 */
public class OrderStatusObj {
	private int orderStatus;
	private int refundStatus;
	private int rejectStatus;
	private int status;

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public int getRejectStatus() {
		return rejectStatus;
	}

	public int getStatus() {
		return status;
	}
}
