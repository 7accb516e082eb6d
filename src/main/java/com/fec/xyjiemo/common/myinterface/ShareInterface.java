package com.fec.xyjiemo.common.myinterface;

/**
 * 分享回调: OnekeyShare 把内容交出之后调用
 */
public interface ShareInterface {

	void onCompleted();
}
