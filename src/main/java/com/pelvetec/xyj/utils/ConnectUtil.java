/*
 * Sends HTTP requests through one shared async client with a 60-second timeout and at most two
 * connections. The first postRequest checks connectivity, then adds token, version, model,
 * timestamp, IMEI and a signature through addExtra. It prefixes the host through getAbsoluteUrl
 * and posts; with no network it shows a toast and returns null. Callers can store returned handles
 * with addRequestHandle and later prune or cancel them with removeRequestHandleList.
 * removeAllRequestHandleList drops every list without cancelling anything.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;

import com.app.librock.http.ConnectRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseMainApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Http连接类
 */
public class ConnectUtil {
	private static final String TAG = ConnectUtil.class.getSimpleName();
	
	/**
	 * Static and shared, so the settings in the static block apply to every request from every
	 * caller.
	 */
	private static AsyncHttpClient client = new ConnectRequest.Client();
	private static final int TIME_OUT = 60 * 1000; // 连接超时时间，ms
	private static final int MAX_CONNECTIONS = 2; // 最大连接数
	/**
	 * Maps a caller's hashCode to the handles registered for it; it is created on the first add
	 * and set back to null by removeAllRequestHandleList.
	 */
	private static HashMap<Integer, List<RequestHandle>> requestHandleHm = null;

	static {
		client.setTimeout(TIME_OUT);
		client.setMaxConnections(MAX_CONNECTIONS);
	}

	/**
	 * 提交验证
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param asyncHttpResponseHandler
	 * @return
	 */
	public static RequestHandle postRequest(Context context, String url,
			RequestParams params,
			JsonHttpResponseHandler asyncHttpResponseHandler) {
		// Stays null when offline, so callers must handle a null result; addRequestHandle ignores
		// it.
		RequestHandle rh = null;
		// 判断是否有网络
		if (!BasicTool.isNetworkConnected(context)) {
			Tshow.showShort(context, R.string.net_null_msg);
		} else {
			params = addExtra(params, context);
			L.i(TAG, getAbsoluteUrl(context, url) + params.toString());
			rh = client.post(getAbsoluteUrl(context, url), params,
					asyncHttpResponseHandler);
		}
		return rh;
	}

	/**
	 * 提交验证
	 * 
	 * @param context
	 * @param url
	 * @param asyncHttpResponseHandler
	 * @return
	 */
	public static RequestHandle postRequest(Context context, String url,
			JsonHttpResponseHandler asyncHttpResponseHandler) {
		RequestHandle rh = null;
		if (!BasicTool.isNetworkConnected(context)) {
			Tshow.showShort(context, R.string.net_null_msg);
		} else {
			L.i(TAG, url);
			// Unlike the other overload, the url is used as given, with no host prefix, no extra
			// fields and no signature.
			rh = client.post(url, null, asyncHttpResponseHandler);
		}
		return rh;
	}

	/**
	 * 根据当前的Activity id添加对应的RequestHandle 到集合中 以方便管理
	 * 
	 * @param context
	 * @param rh
	 */
	public static void addRequestHandle(Object context, RequestHandle rh) {
		if (rh != null) {
			if (requestHandleHm == null) {
				requestHandleHm = new HashMap<Integer, List<RequestHandle>>();
			}
			// Keyed by hashCode, so two callers with equal hash codes share one list.
			int id = context.hashCode();
			if (!requestHandleHm.containsKey(id)) {
				List<RequestHandle> rhList = new ArrayList<RequestHandle>();
				requestHandleHm.put(id, rhList);
			}
			requestHandleHm.get(id).add(rh);
		}
	}

	/**
	 * 如果当前RequestHandle完成则从集合移除或者完整移除当前RequestHandle集合
	 * 
	 * @param context
	 * @param removeAll
	 *            是否将当前RequestHandle集合取消并且完全移除
	 */
	public static void removeRequestHandleList(Object context, boolean removeAll) {
		if (requestHandleHm != null) {
			int id = context.hashCode();
			if (requestHandleHm.containsKey(id)) {
				List<RequestHandle> rhList = requestHandleHm.get(id);
				if (removeAll) {
					for (int i = 0; i < rhList.size(); i++) {
						// Finished handles are skipped; cancel(true) allows a running request to
						// be interrupted.
						if (!rhList.get(i).isFinished()) {
							rhList.get(i).cancel(true);
						}
					}
					requestHandleHm.remove(id);
				} else {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// pruning; the list stays in the map even when it becomes empty.
					Iterator<RequestHandle> it = rhList.iterator();
					while (it.hasNext()) {
						RequestHandle next = it.next();
						if (next.isFinished()) {
							it.remove();
						}
					}
				}
			}
		}
	}

	public static void removeAllRequestHandleList() {
		if (requestHandleHm != null) {
			requestHandleHm.clear();
			requestHandleHm = null;
		}

	}

	/**
	 * 自定义通用请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public static void originalRequest(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Posts to the url exactly as given, with no connectivity check, no extra fields and no
		// handle returned.
		client.post(url, params, responseHandler);
		L.i(TAG, url + params);
	}

	/**
	 * 添加信息到RequestParams 下
	 * 
	 * @param params
	 * @return
	 */
	private static RequestParams addExtra(RequestParams params, Context context) {
		HashMap<String, String> param = new HashMap<String, String>();
		if (params == null) {
			params = new RequestParams();
		}
		// Read once, so the ts sent in params and the ts fed into the signature are identical.
		String ts = DetectTool.getTS();
		params.put("token", DetectTool.getToken());
		params.put("version", DetectTool.getVersionName()); // 版本号
		params.put("mn", DetectTool.getType()); // 型号
		params.put("ts", ts); // 时间戳
		params.put("imei", DetectTool.getIMEI(context)); // Imei

		// 添加Param
		if (params.has("param")) {
			// Copies the text from the first { to the first } of the serialized params; for
			// example, if it reads param={"a":1}&token=x, then {"a":1} is signed under the key
			// param.
			String str = params.toString();
			String mParam = str
					.substring(str.indexOf("{"), str.indexOf("}") + 1);
			param.put("param", mParam);
		}
		// The signature map repeats the five fields put on params, plus param when present; sign
		// itself is not part of it.
		param.put("token", DetectTool.getToken());
		param.put("version", DetectTool.getVersionName()); // 版本号
		param.put("mn", DetectTool.getType()); // 型号
		param.put("ts", ts); // 时间戳
		param.put("imei", DetectTool.getIMEI(context)); // Imei

		params.put("sign", DetectTool.getSign(param)); // 签名
		return params;
	}

	/**
	 * 得到全地址
	 * 
	 * @param relativeUrl
	 * @return
	 */
	private static String getAbsoluteUrl(Context context, String relativeUrl) {
		// Ensures a trailing ?, so user/login becomes the host URL followed by user/login?; a url
		// already ending in ? is left unchanged.
		if (!relativeUrl.endsWith("?")) {
			relativeUrl += "?";
		}

		return BaseMainApp.getInstance().getMainHostUrl(context) + relativeUrl;
	}

	/**
	 * 下载文件专用方法 返回request以便可以暂停
	 * 
	 * @param url
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle downloadFile(String url,
			ResponseHandlerInterface responseHandler) {
		// A plain GET with no connectivity check; the handle is returned so the caller can cancel
		// or track the download.
		RequestHandle rh = client.get(url, responseHandler);
		return rh;
	}
}
