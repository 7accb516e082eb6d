/*
 * Holds the reply of placing an order as an OrderBuyData set through setData. getMsgStr picks the
 * message to show from it.
 */
package com.pelvetec.xyj.http.model.configorder;

import android.content.Context;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelOrderBuy extends ModelBase{
	private OrderBuyData data;
	
	public OrderBuyData getData() {
		return data;
	}


	public void setData(OrderBuyData data) {
		this.data = data;
	}

	public ModelOrderBuy() {
		super();
		this.data = null;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}


	/**
	 * Uses the errorMsg string resource only when data is null; otherwise it returns data.getMsg()
	 * unchanged.
	 */
	public String getMsgStr(Context mContext) {
		if(data!= null){
			return data.getMsg();
		}
		return mContext.getString(R.string.errorMsg);
	}

	
	
	
}
