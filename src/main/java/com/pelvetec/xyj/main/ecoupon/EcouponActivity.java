/*
 * Shows a paged grid of coupon items loaded from the server, with pull-down refresh, pull-up
 * load-more and sales or price sort toggles. Each trigger sets pageIndex and calls httpPost with a
 * flag: 1 for the first load or a re-sort, 2 for load-more and 3 for refresh. FeatureTask carries
 * that flag back with the response. setDataToListView then replaces or extends the shared data
 * list behind the adapter, and showPage decides whether pull-up stays enabled. Tapping a grid item
 * copies its fields into extras and opens EcouponDetailsActivity.
 */
package com.pelvetec.xyj.main.ecoupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子券 grid 活动 显示电子券列表
 *
 * 排序:默认、销量、价格
 *
 *
 */
public class EcouponActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = EcouponActivity.class.getSimpleName();
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableGridView mPullableGridView;

    /**
     * Used both in the request body and in showPage's page-count math, so the two stay consistent
     * when it changes.
     */
    private int pageSize = 10;
    /**
     * Zero-based page number; setDataToListView treats any value below 1 as a fresh first page and
     * clears the old rows.
     */
    private int pageIndex = 0;
    private String type;    //（1 电子券,2 优惠券 ,3 代金券)
    private String price;
    private String vname;  	// 查询condition
    private String cid;  	// 类别id
    private String vid; 	// 用于其他页面跳转过来
    /**
     * Set by getSortValue: "1" and "2" for sales, "3" and "4" for price, each pair chosen by the
     * checkbox state; null means default order.
     */
    private String showSort;    // 全部:不传，销量:1/2，价格:3/4
    private CheckBox salesCB;
    private CheckBox priceCB;

    /**
     * A single list instance is created once and then only cleared or appended to, so the adapter
     * built around it sees each change through notifyDataSetChanged.
     */
    private List<Map<String, Object>> data = null;
    private CommAdapter<String> adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ecoupon);
        initView();
    }

    private void initView() {
        initTitle();
        salesCB = (CheckBox) findViewById(R.id.ecoupon_sales);
        priceCB = (CheckBox) findViewById(R.id.ecoupon_price);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ecoupon_PullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this, true);  //设置load / refresh 监听
        mPullableGridView = (PullableGridView) findViewById(R.id.ecoupon_PullableGridView);
        mPullableGridView.setOnItemClickListener(onitemClickListener);
        // The initial request uses flag 1, the only flag that shows a loading message.
        httpPost(1);
    }

    private void initTitle() {
        TextView contentTV = (TextView) findViewById(R.id.title_content_text);
        ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
        ImageView caidanBtn = (ImageView) findViewById(R.id.title_right_caidan);

        contentTV.setVisibility(View.VISIBLE);
        contentTV.setText(getString(R.string.home_ecoupon));

        backBtn.setVisibility(View.VISIBLE);
        contentTV.setVisibility(View.VISIBLE);
        caidanBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(this);
        caidanBtn.setOnClickListener(this);
    }

    // flag: 1 首次加载, 2 加载更多, 3 刷新, 4 广告
    private void httpPost(int flag) {
        String url = "";
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            // 根据flag设置参数
            if (flag == 1 || flag == 2 || flag == 3) {
                url = "common/999999/volume/list";
                jsonObj.put("pageIndex", pageIndex);    // 第几页的数据
                jsonObj.put("pageSize", pageSize);      // 每页的数量
                jsonObj.put("rowCount", "1");           // 是否查询总行数1是0否
                jsonObj.put("type", type);              // （1 电子券,2 优惠券 ,3 代金券)
                jsonObj.put("price",price);             // 价格区段
                jsonObj.put("vname", vname);            // 查询condition
                jsonObj.put("cid", cid);                // 类别id
                jsonObj.put("vid", vid);                // 用于其他页面跳转过来
                jsonObj.put("showSort", showSort);      // 排序方式
                params.put("param", jsonObj);

            } else if (flag == 4) {
                url = "cmsad/999999/cmsadList";
                jsonObj.put("key", "shuffling_tsg");
                params.put("param", jsonObj);
            }
            // 发送网络请求
            ConnectUtil.postRequest(this, url, params, new FeatureTask(this, flag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理返回数据的回调
     *
     */
    private class FeatureTask extends AsyncCallBack {
        private int flag;

        public FeatureTask(Context context, int flag) {
            super(context);
            this.flag = flag;
        }

        @Override
        public String getLoadingMsg() {
            // Refresh and load-more get an empty message, so only the first load shows loading
            // text.
            return flag == 1 ? getString(R.string.loading_tip) : "";
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            JSONObject rltData = null;
            try {
                // A response without a "data" object throws here and is only printed, so a running
                // pull indicator is left unfinished.
                rltData = result.getJSONObject("data");
                if (flag == 1 || flag == 3 || flag == 2) {
                    setDataToListView(rltData);
                    // Flag 1 has no finish call because no pull gesture started it.
                    if (flag == 2)
                        mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    else if (flag == 3)
                        mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between replacing and appending. If rowCount is below 1 and no list exists yet, it
     * returns without touching the grid. If rowCount is below 1 and a list exists, the list is
     * cleared and the returned array is still added. A page-0 response clears the old rows before
     * adding. Later pages append. Example: after two load-mores with pageIndex at 2, ten new rows
     * go after the existing twenty.
     */
    private void setDataToListView(JSONObject rltData) throws JSONException {
        int rowCount = rltData.getInt("rowCount");
        JSONArray rltArr = rltData.getJSONArray("volumeList");
        if (rowCount < 1 && data == null)
            return;
        else if (rowCount < 1 && data != null) {
            data.clear();
        } else if (data != null && pageIndex < 1) {
            data.clear();
        }
        initViewData(rltArr);
        showPage(rowCount);
    }

    private void initViewData(JSONArray rltArr) {
        // 使用当前列表适配器
        if (data == null) {
            // The first successful response creates the list that becomes the adapter's backing
            // data.
            data = BasicTool.jsonArrToList(rltArr.toString());
        } else {
            data.addAll(BasicTool.jsonArrToList(rltArr.toString()));
        }
        // The adapter is created once around data, and later calls only notify it, which depends
        // on data remaining the same instance.
        if (adapter == null) {
            adapter = AdapterParse.getEcouponAdapter(this, data);
            mPullableGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPage(int rowCount) {
        // 当前页数上拉的判断
        int totalPage = (int) Math.ceil((double) rowCount / (double) pageSize);
        // Turns the page count into the last zero-based index. With 3 pages the last index is 2,
        // so pull-up stays on at pageIndex 1 and turns off at 2. A rowCount of 0 gives -1, which
        // disables pull-up.
        totalPage = totalPage - 1;
        if (totalPage > pageIndex) {
            mPullableGridView.setPullUp(true);
        } else
            mPullableGridView.setPullUp(false);
    }

    // 下拉刷新处理
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Going back to page 0 makes the response replace the list instead of appending to it.
        pageIndex = 0;
        httpPost(3);
    }

    // 上拉显示更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The index is advanced before posting because httpPost reads it; the response then
        // appends, since pageIndex is at least 1.
        pageIndex++;
        httpPost(2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_back:
                finish();
                break;
            case R.id.title_right_caidan:
                Intent intent = new Intent(this, ThreeSelectActivity.class);
                intent.putExtra("type", "caidan");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    // ==用于销售和价格的点击=====================================
    public void sales(View view) {
        getSortValue((CheckBox)view, "sales");
        setDefault(priceCB);
        pageIndex = 0;
        httpPost(1);
    }
    public void price(View view) {
        getSortValue((CheckBox)view, "price");
        setDefault(salesCB);
        pageIndex = 0;
        httpPost(1);
    }
    /**
     * ( 默认 ) ( 正序图片)  （ 逆序 ）
     * 默认:null
     * 销量: 选中 2, 未选中 1
     * 价格: 选中 4, 未选中 3
     * @param cBox
     * @param witch
     */
    private void getSortValue(CheckBox cBox, String witch) {
        cBox.setTextColor(this.getResources().getColor(R.color.color_b4));
        if (cBox.isChecked()) {
            cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_asc_img), null, null, null);

            if (witch.equals("sales"))
                showSort = "2";
            else if (witch.equals("price"))
                showSort = "4";
        } else {
            cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_des_img), null, null, null);

            if (witch.equals("sales"))
                showSort = "1";
            else if (witch.equals("price"))
                showSort = "3";
        }
    }
    /**
     * Clears the sort code and both checkbox looks but sends no request, so the grid keeps its
     * current order until the next load.
     */
    public void screen(View view) {
        setCheckBoxDefault();
    }
    public void setCheckBoxDefault() {
        showSort = null;
        setDefault(salesCB);
        setDefault(priceCB);
    }
    private void setDefault(CheckBox cBox) {
        // Unchecking means the next tap checks the box, which selects the higher sort code.
        cBox.setChecked(false);
        cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_default_img), null, null, null);
        cBox.setTextColor(this.getResources().getColor(R.color.color_99));
    }
    private Drawable getMyDrawable(int imgId) {
        Drawable img = getResources().getDrawable(imgId);
        // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size is
        // applied here.
        img.setBounds(0,0,img.getIntrinsicWidth(), img.getIntrinsicHeight());
        return img;
    }
    //==table点击进入详细界面=================================================

    private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

        // Reads the tapped row's map and passes each field as a string extra. String.valueOf turns
        // a missing key into the text "null". Any exception, such as an item that is not a map, is
        // printed and no screen opens.
        @SuppressWarnings({ "unchecked", "unused" })
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                Map<String, Object> objectMap = (Map<String, Object>) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent(EcouponActivity.this,EcouponDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("salesPrice", String.valueOf(objectMap.get("salesPrice")));
                bundle.putString("detailDesc", String.valueOf(objectMap.get("detailDesc")));
                bundle.putString("companyName", String.valueOf(objectMap.get("companyName")));
                bundle.putString("describes", String.valueOf(objectMap.get("describes")));
                bundle.putString("price", String.valueOf(objectMap.get("price")));
                bundle.putString("name", String.valueOf(objectMap.get("name")));
                bundle.putString("stock", String.valueOf(objectMap.get("stock")));
                bundle.putString("imgUrl", String.valueOf(objectMap.get("imgUrl")));
                bundle.putString("name", String.valueOf(objectMap.get("name")));
                bundle.putString("shopId", String.valueOf(objectMap.get("shopId")));
                bundle.putString("companyId", String.valueOf(objectMap.get("companyId")));
                bundle.putString("id", String.valueOf(objectMap.get("id")));
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
