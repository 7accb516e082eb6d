// Stand-in for the payment SDK's copy of an HTTP library (com.td.macaupay.sdk.tool.httpclient): hands on to the served loopj 1.4.9,
// whose callbacks arrive on the looper of the thread that made the handler.
package com.td.macaupay.sdk.tool.httpclient;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
