/*
 * Shows a product's HTML description, taken from the hosting ProductDetailsActivity, in a WebView.
 * onAttach keeps the activity, and onCreateView inflates the layout and calls checkObjNull.
 * checkObjNull builds the view only once the activity reports its product data ready through
 * isClickFlag, and it is public, so it can be called again once the data is ready. initView reads
 * shortDesc from the activity's pObject and, when it is not empty, loads it as HTML in a
 * single-column layout, with link clicks opened inside the same WebView.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.share.tool.utils.WebViewInitTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 *
 * @className ：PDDetailsFrag
 *
 */
public class PDDetailsFrag extends BaseFragment {

    private View view; // 布局
    private ProductDetailsActivity activity;
    private JSONObject data;
    private String detailDesc;
    private WebView mWebView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_product_detail_description, container, false);
        checkObjNull();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductDetailsActivity, or this cast throws when the fragment is
        // attached.
        this.activity = (ProductDetailsActivity) activity;
    }

    private void initView() {

        mWebView = (WebView) view.findViewById(R.id.weBViewDetail);
        data = activity.pObject;

        try {
            // A missing shortDesc is logged and leaves detailDesc unchanged, which is null on the
            // first call.
            detailDesc = data.getString("shortDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (BasicTool.isNotEmpty(detailDesc)) {

            WebViewInitTool.init(activity, mWebView);
            WebSettings settings = mWebView.getSettings();

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕

            // The HTML is passed as a string with a null base URL rather than fetched from a URL.
            mWebView.loadDataWithBaseURL(null, detailDesc,
                    "text/html", "utf-8", null);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps followed links inside this
                    // WebView.
                    view.loadUrl(url);
                    return true;
                }

            });
            // 设置拓展
            mWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    public void checkObjNull() {
        // activity is null until onAttach runs, so nothing is built before then.
        if (!(activity == null)) {
            // 判断商品数据有没有就绪
            if (activity.isClickFlag()) {
                initView();
            }
        }
    }

}
