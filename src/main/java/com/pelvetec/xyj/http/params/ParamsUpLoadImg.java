package com.pelvetec.xyj.http.params;

/**
 * "uploadImg" request: type "memLogo" or "reject_1".."reject_3"; imgData is the picture as base64
 * text.
 */
public class ParamsUpLoadImg extends ParamsBaseMid {

    private long orderId;
    private String type;
    private String imgName;
    private String imgData;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
