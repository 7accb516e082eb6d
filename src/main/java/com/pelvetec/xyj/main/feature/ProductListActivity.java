/*
 * Shows a paged grid of items fetched from the server, with two sort toggles, a filter screen and
 * pull-to-refresh or load-more gestures. initView reads the launch extras, wires the views and
 * sends the first request. httpPost builds a JSON body chosen by style and flag, and ShopAllTask
 * takes the reply, ends the pull gesture and passes the "data" object to setDataToListView, which
 * clears or appends rows and decides whether more pages exist. pageIndex, showSort, the price
 * range, brandId, the row list and the adapter are shared across these calls. Every caller sets
 * pageIndex before httpPost, because the reply handler uses it to choose between replacing and
 * appending.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {

    public static final String TAG = ProductListActivity.class.getSimpleName();

    private RelativeLayout layout;
    private TextView tvTitle;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableGridView mPullableGridView;
    private View layout2;
    private CheckBox salesCB, priceCB;
    private TextView screenTV;
    /**
     * pageIndex is zero-based, and each request asks for pageSize rows starting at that page.
     */
    private int pageSize = 10, pageIndex = 0;
    /**
     * showSort is null until a sort toggle is used and is reset to null when the filter opens.
     * beginPrice and endPrice are only filled from the filter screen's result.
     */
    private String showSort, beginPrice, endPrice;
    /**
     * A single list instance backs the adapter; later loads clear or extend it in place so
     * notifyDataSetChanged sees the change.
     */
    private List<Map<String, Object>> data = null;
    private CommAdapter<String> adapter = null;
    private String aid, moreTitle, keyWord, shopId, brandId, id, brandName;
    /**
     * style comes from the launch extras and selects the endpoint and body fields in httpPost; it
     * is also the flag for initial, sort and filter requests.
     */
    private int style;
    /**
     * Forwarded unchanged to the detail screen; replaced only when the launch extras carry a
     * "from" key.
     */
    private String from = "shop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_shop_all);

        initView();

    }

    private void initView() {

        Bundle bundle = this.getIntent().getExtras();
        aid = bundle.getString("aid");
        shopId = bundle.getString("sid");
        style = bundle.getInt("style");
        brandId = bundle.getString("brandId");
        brandName = bundle.getString("brandName");
        moreTitle = bundle.getString("moreTitle");
        keyWord = bundle.getString("keyWord");
        id = bundle.getString("id");
        if (bundle.containsKey("from")) {
            from = bundle.getString("from");
        }
        ImageView ivBack = (ImageView) this.findViewById(R.id.title_left_back);
        tvTitle = (TextView) this.findViewById(R.id.title_content_text);
        ImageView ivMore = (ImageView) this.findViewById(R.id.title_right_more);
        layout2 = findViewById(R.id.shop_all_title);

        layout2.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);

        // Style 9 titles the screen with the brand name, and every other style uses moreTitle.
        if (style == 9) {
            tvTitle.setText(brandName);
        } else {
            tvTitle.setText(moreTitle.toString());
        }
        layout = (RelativeLayout) this.findViewById(R.id.layout);
        // Style 5 hides the R.id.layout view, and every other style shows it.
        if (style == 5) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        salesCB = (CheckBox) findViewById(R.id.ecoupon_sales);
        priceCB = (CheckBox) findViewById(R.id.ecoupon_price);
        screenTV = (TextView) findViewById(R.id.ecoupon_screen);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.feature_PullToRefreshLayout2);
        mPullToRefreshLayout.setOnRefreshListener(this, true);
        mPullableGridView = (PullableGridView) findViewById(R.id.feature_PullableGridView);
        mPullableGridView.setPullDown(false);
        salesCB.setOnClickListener(this);
        priceCB.setOnClickListener(this);
        screenTV.setOnClickListener(this);
        mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each grid item is one row map from the list; it is serialized to a JSON
                    // string for the detail screen. Any failure is printed instead of crashing the
                    // click.
                    Map<String, Object> data = (Map<String, Object>) parent.getItemAtPosition(position);
                    Intent intent = new Intent(ProductListActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("data", BasicTool.mapToJsonObj(data).toString());
                    intent.putExtra("from", from);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first load passes style as the flag, which is the value each style branch in
        // httpPost accepts besides 2 and 3.
        this.httpPost(style);// get data
    }

    /**
     * flag is style for first, sort and filter loads, 2 for load-more and 3 for refresh. Styles 1
     * and 4 to 8 add their fields only when flag is their own number, 2 or 3, while style 9 adds
     * its fields for any flag.
     */
    private void httpPost(int flag) {
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            String url = "";
            jsonObj.put("pageIndex", pageIndex);
            jsonObj.put("pageSize", pageSize);
            jsonObj.put("rowCount", "1");
            jsonObj.put("shopId", shopId);
            // Styles 1 and 4 send the same search fields but differ in "type": style 1 sends 2,
            // style 4 sends 0.
            if (style == 1) {
                if (flag == 1 || flag == 2 || flag == 3) {
                    jsonObj.put("type", 2);
                    jsonObj.put("showSort", showSort);
                    jsonObj.put("classId", id);
                    jsonObj.put("brandId", brandId);
                    jsonObj.put("keyWord", keyWord);
                    jsonObj.put("beginPrice", beginPrice);
                    jsonObj.put("endPrice", endPrice);
                    url += "productoneapi/999999/searchProduct/list";
                }
            } else if (style == 4) {
                if (flag == 4 || flag == 2 || flag == 3) {
                    jsonObj.put("type", 0);
                    jsonObj.put("showSort", showSort);
                    jsonObj.put("classId", id);
                    jsonObj.put("brandId", brandId);
                    jsonObj.put("keyWord", keyWord);
                    jsonObj.put("beginPrice", beginPrice);
                    jsonObj.put("endPrice", endPrice);
                    url += "productoneapi/999999/searchProduct/list";
                }
            } else if (style == 5) {
                if (flag == 5 || flag == 2 || flag == 3) {
                    jsonObj.put("type", 0);
                    // Style 5 always sends sort value 1, whatever the sort toggles hold.
                    jsonObj.put("showSort", 1);
                    url += "productoneapi/999999/searchProduct/list";
                }
            } else if (style == 6) {
                if (flag == 6 || flag == 2 || flag == 3) {
                    jsonObj.put("showSort", showSort);
                    jsonObj.put("keyWord", keyWord);
                    url += "common/999999/brand/list";
                }
            } else if (style == 7) {
                if (flag == 7 || flag == 2 || flag == 3) {
                    jsonObj.put("showSort", showSort);
                    jsonObj.put("keyWord", keyWord);
                    url += "member/999999/shop/list";
                }
            } else if (style == 8) {
                if (flag == 8 || flag == 2 || flag == 3) {
                    jsonObj.put("showSort", showSort);
                    jsonObj.put("keyWord", keyWord);
                    jsonObj.put("brandId", brandId);
                    jsonObj.put("beginPrice", beginPrice);
                    jsonObj.put("endPrice", endPrice);
                    url += "productoneapi/999999/searchProduct/list";
                }
            } else if (style == 9) {
                jsonObj.put("showSort", showSort);
                jsonObj.put("beginPrice", beginPrice);
                jsonObj.put("endPrice", endPrice);
                jsonObj.put("brandId", brandId);
                url += "productoneapi/999999/searchProduct/list";
            }
            // The whole JSON object travels as one form field named "param".
            params.put("param", jsonObj);
            // The callback keeps the same flag so the reply knows which pull gesture to finish.
            ConnectUtil.postRequest(this, url, params, new ShopAllTask(this, flag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "total" and the "products" array; a missing key throws and is caught in
     * ShopAllTask.resultCallBack. If nothing was ever loaded and total is below 1, only load-more
     * is turned off and no adapter is created.
     */
    private void setDataToListView(JSONObject jsonObj) throws JSONException {
        int total = jsonObj.getInt("total");
        JSONArray jsonArr = null;
        String string = "products";
        jsonArr = jsonObj.getJSONArray(string);
        if ((total < 1) && (null == data)) { // 数据不存在
            mPullableGridView.setPullUp(false);
        } else {
            // The list is cleared when an empty result arrives over existing rows, or when
            // pageIndex is 0 (refresh, sort or filter). Otherwise new rows are appended, as for
            // load-more with pageIndex 1 or higher.
            if (((total < 1) && (null != data)) || ((null != data) && (pageIndex < 1))) {
                data.clear();
            }
            initViewData(jsonArr);
            showPage(total);
        }
    }

    /**
     * The first call creates both the list and the adapter bound to it. Later calls add to that
     * same list and only notify, so clearing it in setDataToListView also empties the grid.
     */
    private void initViewData(JSONArray jsonArr) {
        if (data == null) {
            data = BasicTool.jsonArrToList(jsonArr.toString());
        } else {
            data.addAll(BasicTool.jsonArrToList(jsonArr.toString()));
        }
        if (adapter == null) {
            adapter = AdapterParse.getProductListAdapter(this, data, 1);
            mPullableGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPage(int total) {
        // Computes the last zero-based page index. For total 25 and pageSize 10, ceil(2.5) is 3,
        // minus 1 gives 2, so load-more stays on at pages 0 and 1 and turns off at page 2. For
        // total 20 the last page is 1.
        int currentPageNum = (int) Math.ceil((double) total / (double) pageSize) - 1;
        if (currentPageNum > pageIndex) {
            mPullableGridView.setPullUp(true);
        } else {
            mPullableGridView.setPullUp(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts over at page 0 and uses flag 3 so the reply closes the refresh
        // animation.
        pageIndex = 0;
        httpPost(3);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request, and flag 2 makes the reply close the load-more
        // animation and append rows.
        pageIndex++;
        httpPost(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each sort toggle derives showSort from its own checked state, resets the other toggle
        // and restarts at page 0, so only one sort applies at a time.
        case R.id.ecoupon_sales:
            getSortValue(salesCB, "sales");
            setDefault(priceCB);
            pageIndex = 0;
            httpPost(style);
            break;

        case R.id.ecoupon_price:
            getSortValue(priceCB, "price");
            setDefault(salesCB);
            pageIndex = 0;
            httpPost(style);
            break;

        case R.id.ecoupon_screen:
            // Opening the filter clears any sort and both toggles, then launches with request code
            // 0, which onActivityResult checks.
            setCheckBoxDefault();
            Intent intent = new Intent();
            intent.setClass(this, ShopFilterActivity.class);
            intent.putExtra("style", style);
            intent.putExtra("shopId", shopId);
            startActivityForResult(intent, 0);
            this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
            break;
        case R.id.title_left_back:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * A CheckBox flips its checked state before onClick runs. A first tap on sales therefore finds
     * it checked, shows the ascending icon and sets "2". A second tap unchecks it, shows the
     * descending icon and sets "1". Price uses "4" and "3" in the same way.
     */
    private void getSortValue(CheckBox checkbox, String witch) {
        checkbox.setTextColor(getResources().getColor(R.color.color_b4));
        if (checkbox.isChecked()) {
            checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_asc_img), null, null, null);
            if (witch.equals("sales")) {
                showSort = "2";
            } else if (witch.equals("price")) {
                showSort = "4";
            }

        } else {
            checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_des_img), null, null, null);
            if (witch.equals("sales")) {
                showSort = "1";
            } else if (witch.equals("price")) {
                showSort = "3";
            }
        }
    }

    /**
     * Clears the sort value as well as resetting both toggles' icons and colors.
     */
    public void setCheckBoxDefault() {
        showSort = null;
        setDefault(salesCB);
        setDefault(priceCB);
    }

    private void setDefault(CheckBox cBox) {
        cBox.setChecked(false);
        cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_default_img), null, null, null);
        cBox.setTextColor(getResources().getColor(R.color.color_99));
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its intrinsic
     * size; without them the icon would have zero size.
     */
    private Drawable getMyDrawable(int imgId) {
        Drawable img = getResources().getDrawable(imgId);
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        return img;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the filter screen reports its result with code 0, the same value a plain back press gives without data
        if (requestCode == 0 && resultCode == 0 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            beginPrice = bundle.getString("beginPrice");
            endPrice = bundle.getString("endPrice");
            // For style 9 the brand from the launch extras is kept, so a filter result cannot
            // replace it.
            if (style != 9) {
                brandId = bundle.getString("brandId");
            }
            // New filter values restart the list at page 0, which makes the reply replace the old
            // rows.
            pageIndex = 0;
            this.httpPost(style);
        }
    }

    /**
     * Holds the flag of the request it answers, so replies to a refresh, a load-more and a first
     * load are each handled differently.
     */
    private class ShopAllTask extends AsyncCallBack {

        private int flag = 0;

        public ShopAllTask(Context context, int flag) {
            super(context);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject jsonObj) {
            try {
                JSONObject object = jsonObj.getJSONObject("data");
                // Only these flags reach the grid; for any other flag the "data" object is read
                // and nothing more happens.
                if (flag == 1 || flag == 2 || flag == 3 || flag == 4
                        || flag == 5 || flag == 8 || flag == 9) {

                    // The matching pull gesture is ended before the rows are rebuilt; flags other
                    // than 2 and 3 have no gesture to end.
                    if (flag == 2) {
                        mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else if (flag == 3) {
                        mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    setDataToListView(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after every request, after the rows have been updated, so the no-data check
            // sees the final list.
            mPullToRefreshLayout.checkListViewNoData();
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Runs before each request, ahead of the reply handling and onFinish.
            mPullToRefreshLayout.setNoDataView(false, true);
        }
    }

}
