/*
 * Models a shop detail response. ModelShopDetail holds a ShopDetailData, returned as the generic
 * ModelBaseData, which in turn holds one ShopDetailObj with the shop's id, name, phone, two image
 * URL strings and its collected flag. There is no logic beyond getters and setters, and shop may
 * be null.
 */
package com.pelvetec.xyj.http.model.shop;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelShopDetail extends ModelBase {

	private ShopDetailData data = null;

	public ShopDetailData getData() {
		return data;
	}

	public void setData(ShopDetailData data) {
		this.data = data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public class ShopDetailData extends ModelBaseData {

		private ShopDetailObj shop = null;

		public ShopDetailObj getShop() {
			return shop;
		}

		public void setShop(ShopDetailObj shop) {
			this.shop = shop;
		}

	}

	public class ShopDetailObj {
		/**
		 * id and isCollect default to 0 when never set, so an unset isCollect reads as not
		 * collected.
		 */
		private long id;
		private String logoimgUrl;
		private String shopTel;
		private String name;
		/**
		 * scrolimgUrl and logoimgUrl are plain strings, and nothing here checks their format.
		 */
		private String scrolimgUrl;
		private int isCollect; // 是否被用户收藏：1是 0否

		public String getScrolimgUrl() {
			return scrolimgUrl;
		}

		public void setScrolimgUrl(String scrolimgUrl) {
			this.scrolimgUrl = scrolimgUrl;
		}

		public int getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(int isCollect) {
			this.isCollect = isCollect;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getShopTel() {
			return shopTel;
		}

		public void setShopTel(String shopTel) {
			this.shopTel = shopTel;
		}

		public String getLogoimgUrl() {
			return logoimgUrl;
		}

		public void setLogoimgUrl(String logoimgUrl) {
			this.logoimgUrl = logoimgUrl;
		}
	}
}
