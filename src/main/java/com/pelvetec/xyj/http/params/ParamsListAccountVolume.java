/*
 * Adds an int onState to the ParamsBaseList parameters; it stays 0 unless setOnState is called.
 */
package com.pelvetec.xyj.http.params;

public class ParamsListAccountVolume extends ParamsBaseList {

    private int onState;

    public int getOnState() {
        return onState;
    }

    public void setOnState(int onState) {
        this.onState = onState;
    }
}
