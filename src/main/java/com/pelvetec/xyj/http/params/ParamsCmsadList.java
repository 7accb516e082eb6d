package com.pelvetec.xyj.http.params;

/**
 * Ad slot request: key names the slot.
 */
public class ParamsCmsadList {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
