/*
 * Shows the tracking page for one shipment in a WebView. onCreate reads the express name and code
 * from the intent extras that goActivity writes, sets up the WebView, and posts a request through
 * PostHttpData with this activity as the callback. hcbGetExpressSFn then takes one of three paths:
 * it shows an empty-data placeholder page, sends a second POST to a returned address and loads the
 * response text as a URL, or renders the returned string directly as HTML. The WebView must be set
 * up in initView before the request is sent, because the success callback writes into it.
 */
package com.pelvetec.xyj.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.librock.http.ConnectRequest;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelvetec.share.tool.utils.WebViewInitTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbGetExpress;
import com.pelvetec.xyj.http.model.order.ModelGetExpress;
import com.pelvetec.xyj.http.params.order.ParamsGetExpress;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 商品快递
 */

public class OrderExpressActivity extends BaseFragmentActivity implements HcbGetExpress.HcbGetExpressSFL {

    private WebView mWebView;
    private String expressName ="";
    private String expressCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_express);
        // The extra keys "typeStr" and "idStr" must match those written by goActivity. A missing
        // extra replaces the empty-string default with null.
        expressName = getIntent().getStringExtra("typeStr");
        expressCode = getIntent().getStringExtra("idStr");

        initView();
        ParamsGetExpress mParams = new ParamsGetExpress();
        mParams.setExpressCode(expressCode);
        mParams.setExpressName(expressName);
        PostHttpData.postGetExpress(mActivity, this, mParams, null);

    }

    private void initView(){
        mWebView = (WebView) getViewObj(R.id.layout_webView);
        WebViewInitTool.init(this, mWebView);
        // Single-column layout together with overview mode fits the loaded page to the screen
        // width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    private void setEmptyData(){
        // The placeholder is built from the empty-data string resource through WebViewInitTool. It
        // is rendered as inline HTML with no base URL.
        mWebView.loadDataWithBaseURL(null, WebViewInitTool.getHtmlLoadingStr(getString(R.string.orderExpressEmptyData)), "text/html", "utf-8", null);
    }

    /**
     * The server's address is not displayed itself. It is POSTed with no parameters, and the
     * response body is treated as the final page URL. An empty or null address falls back to the
     * placeholder.
     */
    private void getUrlStr(String urlStr){
        if(TextUtils.isEmpty(urlStr)){
            setEmptyData();
        }else {
            ConnectRequest.client.post(urlStr, null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mWebView.loadUrl(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void hcbGetExpressSFn(String getNameStr, Object valueObj, ModelGetExpress objClass) {
        // A missing model or data payload is treated as having no tracking information and shows
        // the placeholder.
        if(null == objClass || null==objClass.getData()){
            setEmptyData();
        }else {
            // Only the exact, case-sensitive value "url" takes the two-step path. Any other data
            // type means the url field already holds page markup.
            if(objClass.getData().getDataType().equals("url")){
               getUrlStr(objClass.getData().getUrl());
            }else {
                String urlStr =objClass.getData().getUrl();
                if(TextUtils.isEmpty(urlStr)){
                    setEmptyData();
                }else {
                    // Here the url field is passed as page content, not as an address.
                    mWebView.loadDataWithBaseURL(null,urlStr, "text/html", "utf-8", null);
                }
                
            }
        }
    }

    @Override
    public void hcbGetExpressFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
    }

    /**
     * Stores both values under the same extra keys that onCreate reads, then starts the activity
     * through the base-class helper.
     */
    public static void goActivity(Context mContext,String expressName,String expressCode){
        Intent intent = new Intent();
        intent.putExtra("typeStr",expressName);
        intent.putExtra("idStr",expressCode);
        goActivity(mContext,OrderExpressActivity.class ,intent);
    }
}
