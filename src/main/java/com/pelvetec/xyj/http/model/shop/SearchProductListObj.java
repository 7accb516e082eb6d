package com.pelvetec.xyj.http.model.shop;

import com.app.librock.util.Arith;

import org.litepal.crud.DataSupport;

/**
 * One product row of "searchProduct/list"; also the browsing-history row kept with LitePal.
 * buys is the number sold.
 */
public class SearchProductListObj extends DataSupport {
	private long pid;
	private String pName;
	private String pimgUrl;
	private float price;
	private int buys;

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getPimgUrl() {
		return pimgUrl;
	}

	public void setPimgUrl(String pimgUrl) {
		this.pimgUrl = pimgUrl;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getPriceStr() {
		return Arith.formatDotTwoStr(price);
	}

	public int getBuys() {
		return buys;
	}
}
