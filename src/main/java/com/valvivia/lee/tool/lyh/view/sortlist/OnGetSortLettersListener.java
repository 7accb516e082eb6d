/*
 * Contract list items implement so the sort adapter and comparator can read names and store index
 * letters.
 */
package com.valvivia.lee.tool.lyh.view.sortlist;

public interface OnGetSortLettersListener {
    /**
     * 获取名称
     */
    public String getName();

    /**
     * 获取首字母
     */
    public String getSortLetters();


    /**
     * 设置首字母
     */
    public void setSortLetters(String sortLetters);
}
