/*
 * getModelBaseData and getListData both read the same data field: the first gives the state and
 * message, the second gives brandlist as the raw List the ModelBase override returns. BrandListObj
 * implements OnGetSortLettersListener, so getName supplies the text the letter-sorted list orders
 * by. That list then stores its chosen letter through setSortLetters, and sortLetters stays null
 * until it does.
 */
package com.pelvetec.xyj.http.model.search;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;
import com.valvivia.lee.tool.lyh.view.sortlist.OnGetSortLettersListener;

import java.util.List;

/**
 * "brand/list" answer; the brands go into the letter-sorted list, which sets their sort letter.
 */
public class ModelBrandList extends ModelBase {
	private BrandListData data = null;

	public BrandListData getData() {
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
		return data.brandlist;
	}

	public class BrandListData extends ModelBaseData {
		private int total;
		private List<BrandListObj> brandlist = null;

		public int getTotal() {
			return total;
		}
	}

	public class BrandListObj implements OnGetSortLettersListener {
		private long id;
		private String name;
		private String imgUrl;
		private String sortLetters;

		public long getId() {
			return id;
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
