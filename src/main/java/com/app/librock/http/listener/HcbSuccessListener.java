package com.app.librock.http.listener;

/**
 * @description . 请求成功, objData 为解析后的对象
 */
public interface HcbSuccessListener<T> {
	void onSuccessHcb(String keyStr, Object valueObj, T objData);
}
