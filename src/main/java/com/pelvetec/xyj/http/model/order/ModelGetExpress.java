package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

/**
 * "getExpress" answer: dataType "url" means url is an address to fetch, otherwise it holds HTML.
 */
public class ModelGetExpress extends ModelBase {
	private GetExpressData data = null;

	public GetExpressData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public class GetExpressData extends ModelBaseData {
		private String dataType;
		private String url;

		public String getDataType() {
			return dataType;
		}

		public String getUrl() {
			return url;
		}
	}
}
