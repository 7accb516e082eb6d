/*
 * getModelBaseData exposes data for the shared state and message checks, and getListData hands
 * shopList to list code as a raw List. Each ShopListObj is identified by shopId rather than id. It
 * implements OnGetSortLettersListener: the sorted list reads getName to group shops and writes the
 * group letter back through setSortLetters, so getSortLetters is null before that.
 */
package com.pelvetec.xyj.http.model.search;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;
import com.valvivia.lee.tool.lyh.view.sortlist.OnGetSortLettersListener;

import java.util.List;

/**
 * "shop/list" answer; the shops go into the letter-sorted list, which sets their sort letter.
 */
public class ModelShopList extends ModelBase {
	private ShopListData data = null;

	public ShopListData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * data must be set, or this throws.
	 */
	@Override
	public List getListData() {
		return data.shopList;
	}

	public class ShopListData extends ModelBaseData {
		private int total;
		private List<ShopListObj> shopList = null;

		public int getTotal() {
			return total;
		}
	}

	public class ShopListObj implements OnGetSortLettersListener {
		private long shopId;
		private String name;
		private String imgUrl;
		private String sortLetters;

		public long getShopId() {
			return shopId;
		}

		@Override
		public String getName() {
			return name;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		@Override
		public String getSortLetters() {
			return sortLetters;
		}

		@Override
		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}
	}
}
