package com.pelvetec.xyj.http.params;

/**
 * "collectList" request: type 1 products, 2 shops.
 */
public class ParamsCollectList extends ParamsBaseList {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
