/*
 * Wraps one shared asynchronous HTTP client, limited to two connections and a 60-second timeout,
 * and keeps a registry of request handles grouped by the hash code of the object that started
 * them. postRequest checks connectivity, installs a TLS socket factory, posts, and registers the
 * handle under the calling Context. The base activity and fragment classes prune finished handles
 * on resume and cancel unfinished ones on destroy through removeRequestHandleList. The registry
 * map is created on the first registration and discarded by removeAllRequestHandleList.
 */
package com.app.librock.http;

import android.content.Context;

import com.app.librock.R;
import com.app.librock.util.NetUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * @description . 处理http请求
 */
public class ConnectRequest {
	/**
	 * A single client is shared by every caller, so the timeout, connection limit and socket
	 * factory set on it apply to all requests.
	 */
	public static AsyncHttpClient client = new Client();

	/** Each request gets a context of its own over the shared one: in one shared context, requests that run at once read each other's connection, which may be released already. */
	public static class Client extends AsyncHttpClient {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	}
	/**
	 * 60 * 1000 = 60000 milliseconds.
	 */
	private static final int TIME_OUT = 60 * 1000;// 连接超时
	private static final int MAX_CONNECTIONS = 2;// 最大并发数
	/**
	 * Public and mutable, so callers can replace the string resource shown when there is no
	 * network.
	 */
	public static int mNoConnectNetworkMessageId = R.string.r_no_connect_network;
	/**
	 * Each key is a caller's hashCode and each value holds that caller's handles in registration
	 * order. The map stays null until the first registration.
	 */
	private static HashMap<Integer, List<RequestHandle>> requestHandleHm = null;
	
	static{
		client.setTimeout(TIME_OUT);
		client.setMaxConnections(MAX_CONNECTIONS);
	}
	
	/**
	 * 发起请求，https请求并添加HTTP请求到集合类中
	 * @param context
	 * @param relativeUrl
	 * @param params	请求参数 不能为空
	 * @param asyncHttpResponseHandler	回调类
	 * @return
	 */
	public static RequestHandle postRequest(Context context, String relativeUrl,
			RequestParams params, JsonHttpResponseHandler asyncHttpResponseHandler) {
		RequestHandle rh =null;
		// When offline, a toast is shown, nothing is sent or registered, and null is returned.
		if (NetUtils.isConnected(context)) {
			// 支持https请求 并且添加SSL验证
			client.setSSLSocketFactory(new SSLSocketFactory(getSslContext(),
                   SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER));
			// relativeUrl is handed to the client unchanged, so it must already be an absolute
			// URL.
			rh = client.post(relativeUrl, params, asyncHttpResponseHandler);
			// The handle is registered under the Context's hash code, so only calls that pass an
			// object with that hash code can prune or cancel it.
			addRequestHandle(context, rh);
		} else {
			Tshow.showLong(context, mNoConnectNetworkMessageId);
		}
		return rh;
	}

	/**
	 * 为客户端生成一个SSL上下文
	 * 
	 * @return
	 */
	public static SSLContext getSslContext() {
		SSLContext sslcontext = null;
		try {
			sslcontext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		try {
			// 使用系统默认的证书校验
			sslcontext.init(null, null, new SecureRandom());
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return sslcontext;
	}
	
	/**
	 * 添加当前类的 HTTP请求
	 * @param obj 调用类
	 * @param rh	http
	 */
	public static void addRequestHandle(Object obj,RequestHandle rh){
		// A null handle, as postRequest returns when offline, is ignored.
		if(rh == null)
			return;
		if(requestHandleHm == null)
			requestHandleHm = new HashMap<Integer, List<RequestHandle>>();
		// Objects with equal hash codes share one list.
		int activityKey = obj.hashCode();
		if(!requestHandleHm.containsKey(activityKey)){// 不存在此类的  http,则添加
			List<RequestHandle> rhList = new ArrayList<RequestHandle>();
			requestHandleHm.put(activityKey, rhList);
		}
		requestHandleHm.get(activityKey).add(rh);
	}
	
	/**
	 * 移除 obj 类的全部或者未完成的  http
	 * @param obj 当前调用类
	 * @param isRemoveAll  true 移除全部  false 移除已完成的 http
	 */
	public static void removeRequestHandleList(Object obj,boolean isRemoveAll){
		if(requestHandleHm == null)
			return;
		int activityKey = obj.hashCode();
		if(requestHandleHm.containsKey(activityKey)){
			List<RequestHandle> rhList = requestHandleHm.get(activityKey);
			if(isRemoveAll){// 全部移除
				for(int i = 0; i<rhList.size(); i++){
					if(!rhList.get(i).isFinished()){// 未完成的 http 请求
						// cancel(true) allows the running request's thread to be interrupted.
						// Finished handles are skipped, and then the whole entry is removed.
						rhList.get(i).cancel(true);
					}
				}
				requestHandleHm.remove(activityKey);
			}else{// 移除已经完成的 http
				// Iterator.remove avoids ConcurrentModificationException while filtering. The
				// entry stays even when its list becomes empty.
				Iterator<RequestHandle> it = rhList.iterator();
				while(it.hasNext()){// 移除已完成的 http
					RequestHandle rh = it.next();
					if(rh.isFinished()){
						it.remove();
					}
				}
			}			
		}
		
	}
	
	/**
	 * 清除全部 http
	 */
	public static void removeAllRequestHandleList(){
		if(requestHandleHm == null)
			return;
		// Only forgets the handles; no request is cancelled.
		requestHandleHm.clear();
		requestHandleHm = null;
	}
}
