// Stand-in for the payment SDK's copy of an HTTP library (com.td.macaupay.sdk.tool.httpclient): hands on to the served loopj 1.4.9.
package com.td.macaupay.sdk.tool.httpclient;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
