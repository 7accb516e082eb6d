/*
 * Fragment that shows a product's HTML description in a WebView. onCreateView inflates the layout
 * and sets up the WebView. initData then loads the description text, wrapped by
 * WebViewInitTool.getHtmlHeaderStr.
 */
package com.pelvetec.xyj.frag.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.share.tool.utils.WebViewInitTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;

/**
 * 商品详情 图文描述 Frag (the lower frame of ProductDetailActivity): shows the product's HTML
 * description (shortDesc) in a WebView.
 */
public class ProductDetailContentFrag extends BaseFragment {
    /**
     * Stays null until onCreateView runs, so initData called earlier is ignored.
     */
    private WebView contentWv = null;

    public static final Fragment newInstance() {
        return new ProductDetailContentFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_product_detail_content, inflater, container);
        contentWv = (WebView) getViewObj(R.id.contentWv);
        WebViewInitTool.init(getActivity(), contentWv);
        return getLayoutView();
    }

    public void initData(String shortDesc) {
        // An empty description leaves the current page as it is, and a call before the view exists
        // does nothing.
        if (contentWv != null && BasicTool.isNotEmpty(shortDesc)) {
            // The null base URL and the null history URL load the HTML as data, decoded as UTF-8.
            contentWv.loadDataWithBaseURL(null, WebViewInitTool.getHtmlHeaderStr(shortDesc),
                    "text/html", "utf-8", null);
        }
    }
}
