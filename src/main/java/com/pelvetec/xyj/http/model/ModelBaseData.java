package com.pelvetec.xyj.http.model;

import com.pelvetec.share.tool.model.BaseHttpModel;

/**
 * The "data" object of every answer: state "0" means success, msg is the text to show.
 */
public class ModelBaseData extends BaseHttpModel {
	private String state;
	private String msg;

	public boolean isState0() {
		return "0".equals(state);
	}

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}
}
