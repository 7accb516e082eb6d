/*
 * Shows a shop's product index as a list of two header rows followed by rows of up to two
 * products. onCreateView reads the shop id from the arguments, seeds the headers, builds the
 * adapter and posts one product search. The callback groups the returned products into rows, and
 * only then attaches the "more" footer and the adapter to the list. Tapping a product opens its
 * details, and tapping the footer asks a hosting ShopNewActivity to switch to its full product
 * view.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.ShopIndexAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.bean.MoreListLayoutMessageModel;
import com.pelvetec.xyj.common.listener.ListViewMoreLayoutClickItemInterface;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.valvivia.lee.tool.lyh.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopNewIndexFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener ,
        ListViewMoreLayoutClickItemInterface ,View.OnClickListener{

    private View view;
    private PullableListView mListView;
    private PullToRefreshLayout refreshLayout;
    /**
     * The first two entries are the header models of type 0 and 1 added by sdata; product rows of
     * type 3 are appended after them, so a size of 2 means no products have been added yet.
     */
    private List<MoreListLayoutMessageModel> mDatas = new ArrayList<>();
    private ShopIndexAdapter mAdapter = null;
    private String aid ;
    private String shopId;
    private Button moreBtn;

    public ShopNewIndexFrag() {

    }

    public static final Fragment newInstance(Bundle bundle) {
        Fragment fragment = new ShopNewIndexFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initData must run before httpPost because the request needs shopId,
        // and sdata must run before products arrive so the headers stay at the top. The adapter is
        // built here but only set on the list in initList.
        view = inflater.inflate(R.layout.frag_new_shop_index , container , false);
        initData();
        init();
        sdata();
        mAdapter = new ShopIndexAdapter(getActivity() , mDatas);
        mAdapter.setMoreClickInterface(this);
        httpPost(3);
        return view;
    }

    private void sdata(){
        mDatas.add(new MoreListLayoutMessageModel(0));
        MoreListLayoutMessageModel mm = new MoreListLayoutMessageModel(1);
        mDatas.add(mm);
    }



    /**
     * The arguments must be a non-null bundle, as newInstance provides; "sid" becomes the shopId
     * sent in the request.
     */
    private void initData() {
        Bundle data = getArguments();
        aid = data.getString("aid");
        shopId = data.getString("sid");
    }


    private void init() {
        refreshLayout = getViewObj(view ,R.id.id_stickynavlayout_innerscrollview );
        mListView = getViewObj(view ,R.id.mListView );
        // The list's own pull-down and pull-up are switched off, and onRefresh and onLoadMore
        // below do nothing.
        mListView.setPullDown(false);
        mListView.setPullUp(false);
        refreshLayout.setOnRefreshListener(this , true);
    }

    /**
     * Runs from setDataToListView after a response whose total is at least 1. The footer is added
     * before setAdapter so the list shows it below the product rows.
     */
    private void initList(){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_index_list_more_btn , null);
        moreBtn = getViewObj(v ,R.id.mordBtn );
        moreBtn.setOnClickListener(this);
        mListView.addFooterView(v);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Flag 3 adds type 0 and pageSize 4 to the base paging fields and shopId. The whole JSON
     * object goes under the single form key "param", and FeatureTask carries the flag so the
     * response is handled the same way.
     */
    private void httpPost(int flag){
        RequestParams param = new RequestParams();
        JSONObject jo = new JSONObject();
        try {
            jo.put("pageIndex", 0);
            jo.put("rowCount", "1");

            jo.put("shopId", shopId);


            if(flag == 3){
                jo.put("type", 0);
                jo.put("pageSize", 4);
            }

            param.put("param", jo);

            String url = "productoneapi/999999/searchProduct/list";
            postRequest(getActivity(), url, param, new FeatureTask(getActivity() , flag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /** 将数据按每行两个加到ListView中  */
    private void setDataToListView(JSONObject data  , int flag) throws JSONException {


        // "total" only gates the work; the number of rows comes from the length of "products". For
        // 5 products, sizeSum cycles 0,1,0,1,0, giving rows holding products 0–1, 2–3 and 4 alone.
        // If total is 0, the adapter is never set on the list.
        int rowCount = data.getInt("total");
        JSONArray materials = data.getJSONArray("products");
        if (rowCount >= 1) {
            List<Map<String , Object>> itemLists = null;
            MoreListLayoutMessageModel mmm = null;
            int sizeSum = 0;
            for (int i = 0; i < materials.length(); i++) {
                if(sizeSum == 0){
                    mmm = new MoreListLayoutMessageModel(3);
                    itemLists = new ArrayList<Map<String, Object>>();
                    mmm.setItemList(itemLists);
                    mDatas.add(mmm);
                }
                JSONObject d = materials.getJSONObject(i);
                Map map = BasicTool.jsonToMap(d.toString());
                itemLists.add(map);
                sizeSum++;
                // Resetting to 0 after the second item makes the next product start a new row
                // model.
                if(sizeSum >= 2){
                    sizeSum = 0;
                }
            }
            initList();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void listMoreClick(Map<String, Object> map, int type) {
        // The tapped product's map is logged and then sent to the details screen as a JSON string
        // tagged "shop". Conversion errors are printed and nothing opens.
        L.e("lyh" , map.toString());
        try {
            ProductDetailsActivity.gotoActivity(getActivity() , "shop",BasicTool.mapToJsonObj(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mordBtn:
                // The footer only acts inside ShopNewActivity; in any other host the click is
                // ignored.
                if(getActivity() instanceof ShopNewActivity){
                    ShopNewActivity sna = (ShopNewActivity)getActivity();
                    sna.gotoShopAllFrag();
                }
                break;
        }
    }

    private class FeatureTask extends AsyncCallBack {

        private int flag;

        public FeatureTask(Context context, int flag) {
            super(context, true);
            this.flag = flag;
        }

        @Override
        public void onStart() {
            super.onStart();
            // 只有两个头部项时显示无数据视图
            if(mDatas.size() == 2){
                // The no-data view is set only while the list still holds just the two header
                // models.
                refreshLayout.setNoDataView(false , true);
            }
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            try {
                // The result must contain a "data" object. A JSONException skips refreshFinish and
                // the no-data check.
                JSONObject data = result.getJSONObject("data");
                if(flag == 3){
                    setDataToListView(data , 3);
                }
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                refreshLayout.checkListViewNoData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
