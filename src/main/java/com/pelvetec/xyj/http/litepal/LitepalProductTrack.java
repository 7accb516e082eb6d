/*
 * Keeps a browsing history of products in a LitePal table of SearchProductListObj rows: addProduct
 * stores a product once per Pid and removes the oldest row when the table is over MAX_SIZE, and
 * getCartProductList reads it back newest first.
 */
package com.pelvetec.xyj.http.litepal;

import com.pelvetec.xyj.http.model.product.ModelProductDetail;
import com.pelvetec.xyj.http.model.shop.SearchProductListObj;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LitepalProductTrack {
	//商品Id
	private static final String Pid="Pid";

	private static Class cls = SearchProductListObj.class;

	private static final int MAX_SIZE = 20;
	/**
	 * 获取浏览记录商品数量
	 * @return
     */
	public static int getProductCount(){
		return DataSupport.count(cls);
	}

	/**
	 * 添加浏览记录商品
	 * @param mObjData
	 * @param price
     */
	public static void addProduct(ModelProductDetail.ProductDetailData mObjData,float price){
		// Copies name, id and logo from mObjData, but the price comes from the caller's argument,
		// not from mObjData.
		SearchProductListObj splo = new SearchProductListObj();
		splo.setpName(mObjData.getName());
		splo.setPid(mObjData.getProductId());
		splo.setPrice(price);
		splo.setPimgUrl(mObjData.getProduct_logo());
		addProduct(splo);
	}
	/**
	 * 添加浏览记录商品
	 * @param pObj
     */
	public static void addProduct(SearchProductListObj pObj){
		//判断数据库是否存同一个id的商品
		List<SearchProductListObj> mHistories = DataSupport.where(Pid + " = ?",
				"" + pObj.getPid()).find(cls);
		// A Pid already stored leaves the table untouched, so viewing a product again does not
		// move it to the front.
		if(mHistories.size()<=0){
			// Trims only when more than MAX_SIZE rows exist: at 20 rows a new product is saved to
			// make 21; at 21 the earliest row is deleted first, so the table stays at 21.
			if(getProductCount()>MAX_SIZE){
				delPId(getFirst().getPid());
			}
			pObj.save();
		}
	}

	/**
	 * 获取浏览记录列表
	 * @return
     */
	public static List<SearchProductListObj> getCartProductList(){
		// id desc puts the most recently saved product first.
		return DataSupport.order("id desc").find(cls);
	}

	/**
	 * 获取第一条记录
	 * @return
     */
	public static SearchProductListObj getFirst(){
		// LitePal's findFirst returns the row with the smallest id, the earliest saved, which
		// addProduct deletes when trimming.
		return (SearchProductListObj)DataSupport.findFirst(cls);
	}

	/**
	 * 删除商品id
	 * @param pId
     */
	public static void delPId(long pId){
		DataSupport.deleteAll(cls, Pid + " = "+pId);
	}

}
