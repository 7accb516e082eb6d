package com.pelvetec.xyj.http.params.shop;

import com.pelvetec.xyj.http.params.ParamsBaseList;

public class ParamsProductEvaluateList extends ParamsBaseList {

    /**
     * pid	long	是	商品Id
     * pelevel	Integer	是	评价等级 (0:好评1:中评2:差评)
     * channelId	Integer	否	设备号,27在纸品店及巧克力店中使用 (20:android, 27:serve, 28:ios)
     */
    private long pid;
    /**
     * pelevel starts at 0, which the list above gives as good reviews.
     */
    private int pelevel;
    private int channelId = 27;

    public int getChannelId() {
        return channelId;
    }

    /**
     * Replaces the default of 27; the codes are listed above.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getPelevel() {
        return pelevel;
    }

    public void setPelevel(int pelevel) {
        this.pelevel = pelevel;
    }
}
