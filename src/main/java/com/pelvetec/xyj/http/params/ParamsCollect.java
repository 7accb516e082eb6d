package com.pelvetec.xyj.http.params;

/**
 * Collect request: pId goes out as a number, while collectId goes out as text.
 */
public class ParamsCollect extends ParamsBaseMid {

    /*
    用户Id	mid	是		String	通过登录借口取得，后面所有请求中都要带上
    商品Id	pId	是			long	选择某一个收藏商品时接口中所携带的收藏Id
    查看类型	type	是		int	1、促销商品；2、普通商品
    收藏Id	collectId	是		String	选择某一个收藏商品
    收藏类型	collectType	否		int	默认为1 1:收藏商品 2:商城视频
     */

    private int collectType;
    private int type;
    private long pId;
    private String collectId;

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public String getCollectId() {
        return collectId;
    }

    /**
     * A zero id is ignored, so collectId keeps its earlier value (null if never set) and never
     * becomes "0"; 512 becomes "512".
     */
    public void setCollectId(long collectId) {
        if (collectId != 0)
            this.collectId = collectId + "";
    }
}
