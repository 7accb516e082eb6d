/*
 * getModelBaseData returns data, so shared ModelBase handling can read its ModelBaseData state and
 * msg. getAreaList then gives the child regions as id and title pairs.
 */
package com.pelvetec.xyj.http.model;

import java.util.List;

/**
 * "area/list" answer: the child regions of the requested pid (id 173 is Macau).
 */
public class ModelAreaList extends ModelBase {

	private AreaListData data = null;

	public AreaListData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public class AreaListData extends ModelBaseData {
		private List<AreaListObj> areaList = null;

		public List<AreaListObj> getAreaList() {
			return areaList;
		}
	}

	public class AreaListObj {
		private int id;
		private String title;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
