/*
 * Models the hot-keyword response. ModelGetHotKeyWord holds a GetHotKeyWordData, returns it as the
 * generic ModelBaseData, and exposes its keyword list through the raw List returned by
 * getListData.
 */
package com.pelvetec.xyj.http.model.search;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelGetHotKeyWord extends ModelBase {

	private GetHotKeyWordData data = null;

	public GetHotKeyWordData getData() {
		return data;
	}

	public void setData(GetHotKeyWordData data) {
		this.data = data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	@Override
	public List getListData() {
		return data.getKeywords();
	}

	public class GetHotKeyWordData extends ModelBaseData {

		private List<GetHotKeyWordObj> keywords = null;

		public List<GetHotKeyWordObj> getKeywords() {
			return keywords;
		}

		public void setKeywords(List<GetHotKeyWordObj> keywords) {
			this.keywords = keywords;
		}

	}

}
