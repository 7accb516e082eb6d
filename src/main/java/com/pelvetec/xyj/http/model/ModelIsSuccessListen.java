/*
 * Contract the ModelBase static helpers use to read a response's payload, message, success and
 * list.
 */
package com.pelvetec.xyj.http.model;

import java.util.List;

public interface ModelIsSuccessListen {

	public boolean isSuccess(ModelBaseData data);
	public String getDataMsgStr();
	public ModelBaseData getModelBaseData();
	public <T> List<T> getListData();
}
