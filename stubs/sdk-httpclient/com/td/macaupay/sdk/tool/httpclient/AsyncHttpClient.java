// Stand-in for the payment SDK's copy of an HTTP library (com.td.macaupay.sdk.tool.httpclient): hands on to the served loopj 1.4.9,
// with the app's client (ConnectRequest.Client), which gives each request an HTTP context of its own.
package com.td.macaupay.sdk.tool.httpclient;

import com.app.librock.http.ConnectRequest;

public class AsyncHttpClient extends ConnectRequest.Client {
}
