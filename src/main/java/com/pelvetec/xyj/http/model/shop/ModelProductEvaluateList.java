/*
 * Models a paged product review list. The response nests three levels: ProductEvaluateListData
 * carries total and a ProductEvaluateListDatas, which carries the list of ProductEvaluateListObj
 * reviews. getListData walks that chain with a null check at each level, while getTotal reads
 * total straight from the first level.
 */
package com.pelvetec.xyj.http.model.shop;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelProductEvaluateList extends ModelBase {

	private ProductEvaluateListData data = null;

	public ProductEvaluateListData getData() {
		return data;
	}

	public void setData(ProductEvaluateListData data) {
		this.data = data;
	}

	/**
	 * Unlike getListData, this dereferences data without a check, so data must be set before
	 * calling. total is stored separately and is not derived from the size of the review list.
	 */
	public int getTotal() {
		return data.getTotal();
	}

	@Override
	public List<ProductEvaluateListObj> getListData() {

		// Checks each link in order, first data, then data.getData(), then the list through
		// isListEmpty. A missing level or an empty list both return null rather than an empty
		// list, so callers must treat null as no reviews.
		if (data != null && data.getData() != null
				&& !isListEmpty(data.getData().getEvaluateList())) {
			return data.getData().getEvaluateList();
		}

		return null;
	}

	public class ProductEvaluateListData extends ModelBaseData {

		private ProductEvaluateListDatas data = null;
		private int total;
		
		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ProductEvaluateListDatas getData() {
			return data;
		}

		public void setData(ProductEvaluateListDatas data) {
			this.data = data;
		}

	}

	public class ProductEvaluateListDatas {

		private List<ProductEvaluateListObj> evaluateList = null;

		public List<ProductEvaluateListObj> getEvaluateList() {
			return evaluateList;
		}

		public void setEvaluateList(List<ProductEvaluateListObj> evaluateList) {
			this.evaluateList = evaluateList;
		}

	}

	public class ProductEvaluateListObj {

		private String contents;
		private String nikeName;
		/**
		 * pelevel is an int stored as given. pTime is kept as a String, so any parsing or
		 * formatting happens outside this class.
		 */
		private int pelevel;
		private String pTime;
		private String logoImg;

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public String getNikeName() {
			return nikeName;
		}

		public void setNikeName(String nikeName) {
			this.nikeName = nikeName;
		}

		public int getPelevel() {
			return pelevel;
		}

		public void setPelevel(int pelevel) {
			this.pelevel = pelevel;
		}

		public String getpTime() {
			return pTime;
		}

		public void setpTime(String pTime) {
			this.pTime = pTime;
		}

		public String getLogoImg() {
			return logoImg;
		}

		public void setLogoImg(String logoImg) {
			this.logoImg = logoImg;
		}

	}
}
