/*
 * Base for response models: subclasses return their payload from getModelBaseData and optionally a
 * list from getListData, and the static helpers judge a response from those two. A response counts
 * as successful only when its ModelBaseData is present and isState0 is true.
 */
package com.pelvetec.xyj.http.model;

import com.pelvetec.share.tool.model.BaseHttpModel;

import java.util.List;

public class ModelBase extends BaseHttpModel implements ModelIsSuccessListen{

	@Override
	public boolean isSuccess(ModelBaseData data) {
		return data!=null&&data.isState0();
	}

	@Override
	public String getDataMsgStr() {
		return getModelBaseData()!=null?getModelBaseData().getMsg():"";
	}

	@Override
	public ModelBaseData getModelBaseData() {
		// Subclasses that do not override this return null, so isSuccessModel reports false for
		// them.
		return null;
	}


	/**
	 * True only for a present payload whose state is not 0, that is, a reply that arrived but did
	 * not succeed.
	 */
	public static boolean isDataMsg(ModelIsSuccessListen obj){
		return obj!=null
				&&obj.getModelBaseData()!=null
				&&!obj.getModelBaseData().isState0();
	}

	/**
	 * 判断是否请求成功
	 * @return
	 */
	public static boolean isSuccessModel(ModelIsSuccessListen obj){
		return obj!=null&&obj.isSuccess(obj.getModelBaseData());
	}

	@Override
	public <T> List<T> getListData() {
		return null;
	}

	public static boolean isSuccessListModel(ModelIsSuccessListen obj){
		return isSuccessModel(obj)&&!isListEmpty(obj.getListData());
	}

	/**
	 * 请求成功，并且返回数据
	 * @param obj
	 * @return
	 */
	public static boolean isSuccessListData(ModelIsSuccessListen obj){
		// Unlike isSuccessListModel, this does not check the state, only that data and a non-empty
		// list exist.
		return obj!=null
				&&obj.getModelBaseData()!=null
				&&!isListEmpty(obj.getListData());
	}

}
