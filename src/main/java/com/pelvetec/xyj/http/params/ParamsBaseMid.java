/*
 * Holds the shared mid request value as a String; setMid converts a long to text, and setMidValue
 * reads the long from SpUser for a given Context.
 */
package com.pelvetec.xyj.http.params;

import android.content.Context;

import com.pelvetec.xyj.utils.SpUser;

public class ParamsBaseMid {
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(long mid) {
        // Concatenating with an empty string turns 42 into "42"; getMid returns null until a
        // setter runs.
        this.mid = mid + "";
    }

    public void setMidValue(Context mContext) {
        setMid(SpUser.getMid(mContext));
    }
}
