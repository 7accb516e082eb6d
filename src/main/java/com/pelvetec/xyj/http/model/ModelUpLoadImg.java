/*
 * Holds the reply of an image upload as an UpLoadImgObj set through setData. It also defines
 * integer codes for how the picture was chosen and string tags for the kind of upload.
 */
package com.pelvetec.xyj.http.model;

import android.content.Context;

import com.pelvetec.xyj.R;

public class ModelUpLoadImg extends ModelBase {
	
	public static final int SELECT_IMG_TYPE_LOCAL = 1;  //从本地选择图片           
	public static final int SELECT_IMG_TYPE_TAKE = 2;   //拍照上传
	
	public static final String HEADER_IMG_TYPE = "memLogo";           //上传头像的类型
	
	public static final String RECORD_ORDER = "reject_";          //订单问题上传 
	
	
	private UpLoadImgObj  data;
	
	public UpLoadImgObj getData(){
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public void setData(UpLoadImgObj data) {
		this.data = data;
	}

	public ModelUpLoadImg() {
		super();
		this.data = null;
	}


	/**
	 * Uses the errorMsg string resource only when data is null; when data exists but its message
	 * is null, null is returned.
	 */
	public String getMsgStr(Context mContext) {
		if(data != null){
			return data.getMessage();
		}
		return mContext.getString(R.string.errorMsg);
	}

	
}
