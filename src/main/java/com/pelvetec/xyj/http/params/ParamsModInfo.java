package com.pelvetec.xyj.http.params;

/**
 * 完善用户信息
 */


public class ParamsModInfo extends ParamsBaseMid {

    /*用户Id	mid	是	String	通过登录借口取得，后面所有请求中都要带上
    设备号	channelId	是	String
    标志	flag	是	int	[7]]]*/

    private int channelId = 27;
    /**
     * flag starts at 0 unless set; the list above gives 7 as its value.
     */
    private int flag;

    public int getChannelId() {
        return channelId;
    }

    /**
     * Replaces the default of 27 given at the field.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
