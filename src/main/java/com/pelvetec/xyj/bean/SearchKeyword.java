/*
 * A search history keyword stored with LitePal, tagged with an int search type.
 */
package com.pelvetec.xyj.bean;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史关键字 (本地数据库), type 为搜索类型
 */
public class SearchKeyword extends DataSupport {
	private long id;
	private int type;
	private String keyWord;

	/**
	 * LitePal builds rows through this no-argument constructor.
	 */
	public SearchKeyword() {
	}

	public SearchKeyword(int type, String keyWord) {
		this.type = type;
		this.keyWord = keyWord;
	}

	public String getKeyword() {
		return keyWord;
	}
}
