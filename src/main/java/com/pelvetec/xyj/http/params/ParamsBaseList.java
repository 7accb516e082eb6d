/*
 * Adds paging fields to ParamsBaseMid. pageSize defaults to 10, so without setPageSize, pageIndex
 * 2 asks for items 20 to 29.
 */
package com.pelvetec.xyj.http.params;

/**
 * A paged request: pageIndex counts from 0.
 */
public class ParamsBaseList extends ParamsBaseMid {
    private int pageIndex;
    private int pageSize = 10;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
