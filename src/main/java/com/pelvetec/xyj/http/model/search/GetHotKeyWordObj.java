package com.pelvetec.xyj.http.model.search;

import org.litepal.crud.DataSupport;

/**
 * One keyword: a hot keyword of "getHotKeyWord", or a search history row kept with LitePal
 * (searchType 1 product, 2 shop search).
 */
public class GetHotKeyWordObj extends DataSupport {
	private String name;
	private int searchType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
