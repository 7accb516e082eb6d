/*
 * Holds the review summary for one product as plain integers: a rate and a count for each of the
 * good, medium and poor buckets, plus one overall review count. Nothing here derives one value
 * from another, so rates and counts agree only if whoever sets them keeps them in step, and every
 * field reads 0 until it is set.
 */
package com.pelvetec.xyj.http.model.product;

public class ModelEvaluateMapObj {
	private int productMediumRate;
	private int productPoorRate;
	private int productGoodRate_count; //好评总数
	private int productPoorRate_count;
	private int productMediumRate_count;
	private int productGoodRate; //好评的百分比
	/**
	 * evaluates_count is stored on its own, and no code here checks that it equals the sum of the
	 * three bucket counts.
	 */
	private int evaluates_count;
	
	
	public int getProductMediumRate() {
		return productMediumRate;
	}
	public void setProductMediumRate(int productMediumRate) {
		this.productMediumRate = productMediumRate;
	}
	public int getProductPoorRate() {
		return productPoorRate;
	}
	public void setProductPoorRate(int productPoorRate) {
		this.productPoorRate = productPoorRate;
	}
	public int getProductGoodRate_count() {
		return productGoodRate_count;
	}
	public void setProductGoodRate_count(int productGoodRate_count) {
		this.productGoodRate_count = productGoodRate_count;
	}
	public int getProductPoorRate_count() {
		return productPoorRate_count;
	}
	public void setProductPoorRate_count(int productPoorRate_count) {
		this.productPoorRate_count = productPoorRate_count;
	}
	public int getProductMediumRate_count() {
		return productMediumRate_count;
	}
	public void setProductMediumRate_count(int productMediumRate_count) {
		this.productMediumRate_count = productMediumRate_count;
	}
	public int getProductGoodRate() {
		return productGoodRate;
	}
	public void setProductGoodRate(int productGoodRate) {
		this.productGoodRate = productGoodRate;
	}
	public int getEvaluates_count() {
		return evaluates_count;
	}
	public void setEvaluates_count(int evaluates_count) {
		this.evaluates_count = evaluates_count;
	}
	

}
