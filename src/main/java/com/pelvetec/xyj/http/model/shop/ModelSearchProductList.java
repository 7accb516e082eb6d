/*
 * Models a product search response. SearchProductListData holds a total and the product list, and
 * ModelSearchProductList forwards getModelBaseData, getListData and getTotal to it.
 */
package com.pelvetec.xyj.http.model.shop;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelSearchProductList extends ModelBase {

	private SearchProductListData data = null;

	public SearchProductListData getData() {
		return data;
	}

	public void setData(SearchProductListData data) {
		this.data = data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	@Override
	public List getListData() {
		return data.getProducts();
	}

	public int getTotal(){
		return data.getTotal();
	}
	
	public class SearchProductListData extends ModelBaseData {

		private int total;
		private List<SearchProductListObj> products = null;

		public List<SearchProductListObj> getProducts() {
			return products;
		}

		public void setProducts(List<SearchProductListObj> products) {
			this.products = products;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		
	}

}
