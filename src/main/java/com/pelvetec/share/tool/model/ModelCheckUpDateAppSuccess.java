/*
 * A success callback whose handler does nothing. CheckUpDateAppService overrides it with its own
 * handling.
 */
package com.pelvetec.share.tool.model;

import com.pelvetec.share.tool.http.SuccessCallBack;

public class ModelCheckUpDateAppSuccess <T> extends SuccessCallBack<T> {

	@Override
	public void successCallBackFn(String getNameStr, Object valueObj,
			T objClass) {

	}

}
