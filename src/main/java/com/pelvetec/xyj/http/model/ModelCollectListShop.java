/*
 * Response model for a page of collected shops: data holds the total count and the collected shop
 * entries.
 */
package com.pelvetec.xyj.http.model;

import java.util.List;

public class ModelCollectListShop extends ModelBase{
	private CollectListShopData data=null;
	
	public static final int TYPE_VALUE=2;
	
	public CollectListShopData getData() {
		return data;
	}

	public void setData(CollectListShopData data) {
		this.data = data;
	}
	
	/**
	 * Reads total, not the size of collects, and needs data to be non-null.
	 */
	public int getRowCount(){
		return getData().getTotal();
	}

	/**
	 * This class does not extend ModelBaseData and getModelBaseData is not overridden, so
	 * ModelBase helpers such as isSuccessModel see null data and return false for this model.
	 */
	public class CollectListShopData{
		private int total;
		private List<CollectListShopObj> collects=null;
		
		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<CollectListShopObj> getCollects() {
			return collects;
		}

		public void setCollects(List<CollectListShopObj> collects) {
			this.collects = collects;
		}
		
	}
	
	public class CollectListShopObj{
		private long id;
		private String imgUrl;
		private long shopId;
		private int fcount;
		private String pName;
		
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public long getShopId() {
			return shopId;
		}
		public void setShopId(long shopId) {
			this.shopId = shopId;
		}
		public int getFcount() {
			return fcount;
		}
		public void setFcount(int fcount) {
			this.fcount = fcount;
		}
		public String getpName() {
			return pName;
		}
		public void setpName(String pName) {
			this.pName = pName;
		}
		
	}
	
}
