/*
 * Models a shop info response nested three levels deep. ShopsInfoListDatas holds a
 * ShopsInfoListData, which holds one ShopsInfoListObj with the shop's name, address, description,
 * phone and a ShopsInfoListTime. getObjModel is the shortcut that walks that chain and returns the
 * single info object.
 */
package com.pelvetec.xyj.http.model.shop;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelShopsInfoList extends ModelBase {

	private ShopsInfoListDatas data = null;

	public ShopsInfoListDatas getData() {
		return data;
	}

	public void setData(ShopsInfoListDatas data) {
		this.data = data;
	}

	public ShopsInfoListObj getObjModel() {
		// Checks data, then data.getData(), then the innermost object, in that order, because each
		// call needs the previous result to be non-null. Any missing level returns null instead of
		// throwing.
		if (data != null && data.getData() != null
				&& data.getData().getData() != null) {
			return data.getData().getData();
		}
		return null;
	}

	/**
	 * Only the middle level, ShopsInfoListData, extends ModelBaseData, and this outer holder is a
	 * plain class.
	 */
	public class ShopsInfoListDatas {
		private ShopsInfoListData data = null;

		public ShopsInfoListData getData() {
			return data;
		}

		public void setData(ShopsInfoListData data) {
			this.data = data;
		}
	}

	public class ShopsInfoListData extends ModelBaseData {
		private ShopsInfoListObj data = null;

		public ShopsInfoListObj getData() {
			return data;
		}

		public void setData(ShopsInfoListObj data) {
			this.data = data;
		}

	}

	public class ShopsInfoListObj {
		/**
		 * creattime is wrapped in its own object rather than stored as a bare long, so
		 * getCreattime().getTime() throws if creattime was never set.
		 */
		private ShopsInfoListTime creattime;
		private String name;
		private String address;
		private String shopDesc;
		private String tel;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getShopDesc() {
			return shopDesc;
		}

		public void setShopDesc(String shopDesc) {
			this.shopDesc = shopDesc;
		}


		public ShopsInfoListTime getCreattime() {
			return creattime;
		}

		public void setCreattime(ShopsInfoListTime creattime) {
			this.creattime = creattime;
		}

	}

	public class ShopsInfoListTime {
		/**
		 * time is a raw long whose unit and epoch are not fixed here, and an unset value reads as
		 * 0.
		 */
		private long time;

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

	}
}
