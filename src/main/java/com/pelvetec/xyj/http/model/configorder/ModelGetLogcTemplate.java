/*
 * Wraps the logistics template reply. data carries tplist, a list of GetLogcTemplateObj entries,
 * which getListData returns as an untyped List.
 */
package com.pelvetec.xyj.http.model.configorder;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelGetLogcTemplate extends ModelBase {
	
	
	private GetLogcTemplateData data;
	
	public GetLogcTemplateData getData(){
		return data;
	}

	public class  GetLogcTemplateData extends ModelBaseData{
		private List<GetLogcTemplateObj> tplist;
		
		public GetLogcTemplateData() {
			super();
			tplist = null;
		}

		public List<GetLogcTemplateObj> getTplist() {
			return tplist;
		}

		public void setTplist(List<GetLogcTemplateObj> tplist) {
			this.tplist = tplist;
		}
	}

	public void setData(GetLogcTemplateData data) {
		this.data = data;
	}

	public ModelGetLogcTemplate() {
		super();
		this.data = null;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * Needs setData with a non-null value first, or reading data throws NullPointerException. It
	 * returns null if tplist was never set.
	 */
	@Override
	public List getListData() {
		return data.getTplist();
	}
	
	
}
