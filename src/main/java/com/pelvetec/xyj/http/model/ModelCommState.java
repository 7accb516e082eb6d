/*
 * Generic response model for calls that return only a state and a message.
 */
package com.pelvetec.xyj.http.model;

import android.content.Context;

import com.pelvetec.xyj.R;

public class ModelCommState extends ModelBase{
	
	private ModelBaseData data=null;

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public ModelBaseData getData() {
		return data;
	}

	public void setData(ModelBaseData data) {
		this.data = data;
	}
	
	public String getMsgStr(Context mContext){
		// Falls back to the errorMsg string resource only when data is null; a present payload
		// with a null message returns null.
		return data!=null
				?data.getMsg()
				:mContext.getString(R.string.errorMsg);
	}

}
