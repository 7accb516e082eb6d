package com.app.librock.http;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 处理http请求数据格式基类
 */
public class BaseGetHttpUrl
{
	
	/**
	 * 封装 http 请求体
	 * @param keyStr
	 * @param obj
	 * @return
	 */
	public static RequestParams getMparams(String keyStr,Object obj)
	{
		RequestParams rp = new RequestParams();
		// The whole object goes as one JSON string under the single form key keyStr.
		rp.add(keyStr, getParamsJsonStr(obj));
		return rp;
	}
	
	/**
	 * 获得请求体的字符串
	 * @param obj
	 * @return
	 */
	public static String getParamsJsonStr(Object obj)
	{
		// A null object is sent as an empty JSON object rather than "null".
		if(obj == null)
			return "{}";
		Gson gson = new Gson();
		String json1 = gson.toJson(obj);
		return json1;
	}
	
	/**
	 * 判断key是否一致
	 */
	public static boolean isKeyValueSame(String nameStr,String httpNameStr)
	{
		// A null nameStr throws NullPointerException. A null httpNameStr just gives false.
		return nameStr.equals(httpNameStr);
	}
	
}
