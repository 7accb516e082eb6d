package com.pelvetec.xyj.http.model.cart;

/**
 * One delivery way of a product or cart line: id 0 is pick-up, any other id a freight template.
 */
public class LogisticsListObj {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
