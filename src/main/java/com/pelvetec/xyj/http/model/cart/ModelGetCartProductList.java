/*
 * Wraps the cart listing reply. data holds a GetCartProductListData, whose cartList is a list of
 * per-company GetCartProductListObj groups, and each group holds its own product lines.
 */
package com.pelvetec.xyj.http.model.cart;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelGetCartProductList extends ModelBase {
	
	private GetCartProductListData data;
	
	public GetCartProductListData getData(){
		return data;
	}

	public class  GetCartProductListData extends ModelBaseData{
		private List<GetCartProductListObj> cartList;
		
		public GetCartProductListData() {
			super();
			cartList = null;
		}

		public List<GetCartProductListObj> getCartList() {
			return cartList;
		}

		public void setCartList(List<GetCartProductListObj> cartList) {
			this.cartList = cartList;
		}
	}

	public void setData(GetCartProductListData data) {
		this.data = data;
	}

	public ModelGetCartProductList() {
		super();
		this.data = null;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * Reads data without a null check, so calling this before setData with a non-null value throws
	 * NullPointerException. It can still return null if cartList was never set.
	 */
	@Override
	public List getListData() {
		return data.getCartList();
	}
	
	
}
