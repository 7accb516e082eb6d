/*
 * Holds the reply of a cart operation, and its data carries the current number of products in the
 * cart. The CART_ constants are distinct integer codes from 1 to 4 for the operations, and this
 * class does not read them.
 */
package com.pelvetec.xyj.http.model.cart;

import android.content.Context;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelProductCart  extends ModelBase{
	public static final int CART_ADD = 1;        //添加购物车
	public static final int CART_COUNT = 2;     //获取购物车数量
    public static final int CART_DEL   = 3;        //删除购物车
    public static final int CART_SYNC = 4;        //同步购物车数据
	
    
    
	private ProductCartData  data;   //接口返回的数据    

	public ProductCartData getData(){
		return data;
	}
	
	public class ProductCartData extends ModelBaseData{
		private int  cartCount;       //购物车里产品数量

		public int getCartCount() {
			return cartCount;
		}

		public void setCartCount(int cartCount) {
			this.cartCount = cartCount;
		}

		
		
		
		
		
		
	}

	public void setData(ProductCartData data) {
		this.data = data;
	}

	public ModelProductCart() {
		super();
	     this.data = null;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * When data exists, its message is returned unchanged; the errorMsg string resource is used
	 * only when data is null.
	 */
	public String getDataMsgStr(Context context){
		return  data != null? data.getMsg():context.getString(R.string.errorMsg);
	}
}
