/*
 * Stores search history keywords per search type in LitePal, writing on a background thread and
 * reading them back newest first.
 */
package com.pelvetec.xyj.http.litepal;

import com.pelvetec.xyj.http.model.search.GetHotKeyWordObj;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索关键字
 */
public class LitepalSearchKeyWord {

	public static final int SEARCH_KEY_MAIN_PRODUCT = 1;      //商品搜索
	public static final int SEARCH_KEY_SHOP = 2;              //店铺搜索

	/**
	 * 获取搜索关键字列表
	 *
	 * @return
	 */
	public static List<GetHotKeyWordObj> getListSearchKeyWord(int kType) {
		// Only rows of the given kType, with the most recently saved keyword first.
		return DataSupport.where("searchType="+kType)
				.order("id desc")
				.find(GetHotKeyWordObj.class);
	}

	/**
	 * 添加关键字搜索
	 * @param keyWord
     */
	public static void saveSearchKeyWord(final String keyWord,final int kType) {
		// Returns at once; the row is written later on a new thread, so a read right after this
		// call may not yet see it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetHotKeyWordObj keyword = new GetHotKeyWordObj();
				keyword.setName(keyWord);
				keyword.setSearchType(kType);
				// Delete-then-save runs under the class lock so two saves of the same keyword do
				// not both insert; re-saving removes the old row, giving the keyword a new highest
				// id so it lists first.
				synchronized (LitepalSearchKeyWord.class) {
					DataSupport.deleteAll(GetHotKeyWordObj.class, "name = ? and searchType = ?", keyWord, String.valueOf(kType));
					keyword.save();
				}
			}
		}).start();
	}

	/**
	 * 删除关键字搜索
	 * @param kType 搜索类型
	 */
	public static void delAllSearchKeyWord(int kType) {
		DataSupport.deleteAll(GetHotKeyWordObj.class, "searchType = "+kType);
	}


}
