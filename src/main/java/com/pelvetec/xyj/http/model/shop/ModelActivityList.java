/*
 * Holds the "activity/list" answer: the parsed data wraps a list of products, each with an id,
 * name, picture address and price, and getListData gives that list to the generic list handling of
 * ModelBase.
 */
package com.pelvetec.xyj.http.model.shop;

import com.app.librock.util.Arith;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

/**
 * "activity/list" answer: the products shown on a shop's home tab (id is a product id).
 */
public class ModelActivityList extends ModelBase {
	private ActivityListData data = null;

	public ActivityListData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	@Override
	public List getListData() {
		// Needs a parsed answer: if data is still null, this throws NullPointerException.
		return data.activityList;
	}

	public class ActivityListData extends ModelBaseData {
		private List<ActivityListObj> activityList = null;
	}

	public class ActivityListObj {
		private long id;
		private String name;
		private float price;
		private String imgUrl;

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * The price is given as text from Arith.formatDotTwoStr, never as the raw float.
		 */
		public String getPriceStr() {
			return Arith.formatDotTwoStr(price);
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
