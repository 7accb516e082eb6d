/*
 * Shows a paged list of promotional activities under a rotating banner, both loaded over HTTP.
 * Building the view sets up the list, its footer and the banner container, then sends two
 * requests: flag 1 for the first activity page and flag 4 for the banner. Each request gets its
 * own FeatureTask holding the flag, and that flag chooses both the request body in httpPost and
 * the handling in resultCallBack. Pull-down sets pageIndex to 0 and sends flag 3, and pull-up
 * increments it and sends flag 2. The shared data list is cleared on page 0 and appended to on
 * later pages, while showPage decides whether pull-up stays enabled.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.utils.ViewPageDataHandler;
import com.pelvetec.xyj.view.listener.ViewPageDotsListener;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ShakeActivity;
import com.pelvetec.xyj.main.favorable.ActivityDetails;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：促销活动界面
 */
public class PromotioFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Root view inflated in onCreateView; initListView, cusInit and advDataHandler all look up
     * children in it, so it must be set before initView runs.
     */
    private View view;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableListView mPullableListView;

    //【顶部广告及分页】
    private ViewPageDotsListener pageDotsListener = null;
    private ViewPager viewPager = null;
    private List<View> imageViews = null;
    private List<ImageView> dots = null;
    private List<String> titles = null;

    //分页参数
    private int pageSize = 10;
    /**
     * Zero-based page number read when a list request is built; onLoadMore raises it before
     * sending, and a failed load-more lowers it again.
     */
    private int pageIndex = 0;

    //数据加载控制器
    private List<Map<String, Object>> data = null;
    private CommAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_favourable_activity, container, false);
        initView();
        return view;
    }


    private void initView() {
        // The two requests are asynchronous and may answer in either order; each response is
        // routed by its own flag, so neither depends on the other.
        initListView();
        cusInit();
        //发起请求
        //1)请求活动列表
        httpPost(1);
        //2)请求顶部广告
        httpPost(4);
    }

    /**
     * 方法作用：初始化ListView
     */
    private void initListView() {
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.feature_PullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this, true);
        mPullableListView = (PullableListView) view.findViewById(R.id.feature_PullableListView);
        initShakeView();

        mPullableListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> adapter, View view,
                                    int position, long rowId) {
                // The clicked row is read from the adapter as a map, and its "id" value, turned
                // into a string, is passed to ActivityDetails under the key "id"; any exception
                // during lookup or launch is printed and the click does nothing.
                String id = null;
                Intent intent;
                try {
                    Object viewObj = adapter.getItemAtPosition(position);
                    id = String.valueOf(((Map<String, Object>) viewObj).get("id"));
                    intent = new Intent(getActivity(), ActivityDetails.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initShakeView() {
        // Inflated without a parent and added as a list footer while no adapter is set yet, since
        // initViewData only sets the adapter after the first response.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_shake, null);
        ImageView imgShake = (ImageView) view.findViewById(R.id.imgShake);
        LinearLayout linShake = (LinearLayout) view.findViewById(R.id.linShake);
        ComParamsSet.setActivityListItemHeight(getActivity(), imgShake);

        linShake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // The shake screen opens only when the app reports a login and a non-empty member
                // id; otherwise the login screen is started.
                if (BaseMainApp.getInstance().isLogin && BasicTool.isNotEmpty(BaseMainApp.getInstance().mid)) {
                    intent = new Intent(getActivity(), ShakeActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
            }
        });
        mPullableListView.addFooterView(view);
    }

    /**
     * 方法作用：初始化控件
     */
    private void cusInit() {
        RelativeLayout vpTopRl = (RelativeLayout) view.findViewById(R.id.frag_main_border);
        ComParamsSet.setPromotioVpBorderHeight(getActivity(), vpTopRl);
        viewPager = (ViewPager) view.findViewById(R.id.viewPagerTopShow);
    }


    /**
     * 方法作用：发起请求
     */
    private void httpPost(final int flag) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            // Stays empty for any flag outside 1 to 4; the callers in this class pass only 1 to 4.
            String relativeUrl = "";
            switch (flag) {
                case 1: // 初次加载
                case 2: // 加载更多
                case 3: // 下拉刷新
                    //拼接参数
                    object.put("pageIndex", pageIndex);
                    object.put("pageSize", pageSize);
                    object.put("rowCount", "1");//是否需要统计返回
                    params.put("param", object);
                    relativeUrl = "search/999999/activityList";
                    break;
                case 4: //请求顶部广告
                    object.put("key", "shuffling_yhh");
                    params.put("param", object);
                    relativeUrl = "cmsad/999999/cmsadList";
                    break;
            }

            // The request runs asynchronously; the FeatureTask keeps the flag so the response can
            // be handled the same way it was requested.
            ConnectUtil.postRequest(getActivity(), relativeUrl, params, new FeatureTask(getActivity(), flag));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 方法作用：活动列表数据处理
     */
    private void setDataToListView(JSONObject object) throws JSONException {
        // "total" counts all matching activities across pages, while "activitList" holds only this
        // page.
        int rowCount = object.getInt("total");
        JSONArray array = object.getJSONArray("activitList");
        // With a total of 0 and no list yet, only pull-up is turned off. A total of 0 with an
        // existing list clears it, and the empty page then leaves it empty. A page-0 response
        // clears the old rows so a refresh replaces them. Any other page is appended.
        if (rowCount < 1 && data == null) {
            mPullableListView.setPullUp(false);
        } else {
            if (rowCount < 1 && data != null) {
                data.clear();
            } else if ((null != data) && (pageIndex < 1)) {
                data.clear();
            }

            initViewData(array);
            showPage(rowCount);
        }
    }

    private void initViewData(JSONArray array) {
        if (data == null) {
            // The first converted page becomes the list itself; later pages are added to the same
            // instance the adapter holds.
            data = BasicTool.jsonArrToList(array.toString());
        } else {
            data.addAll(BasicTool.jsonArrToList(array.toString()));
        }

        if (adapter == null) {
            adapter = AdapterParse.getActivityListAdapter(getActivity(), data);
            mPullableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPage(int rowCount) {
        // totalPage is the last zero-based page index. For example, a total of 25 with pageSize 10
        // gives ceil(2.5) = 3, minus 1 = 2, so pull-up stays on at pages 0 and 1 and turns off at
        // page 2. A total of 10 gives 0, so page 0 has no pull-up.
        int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
        if (totalPage > pageIndex) {
            mPullableListView.setPullUp(true);
        } else {
            mPullableListView.setPullUp(false);
        }
    }

    /**
     * 方法作用：顶部广告处理
     */
    private void advDataHandler(JSONObject retObj)
            throws JSONException {
        JSONArray advArray = retObj.getJSONArray("cmsdateList");

        int len = advArray.length();
        // An empty ad array leaves the banner as it was.
        if (len >= 1) {
            LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.frag_main_dot_border);
            ViewPageDataHandler vpDataHandler = new ViewPageDataHandler(getActivity(), pointLinear);
            imageViews = vpDataHandler.getImgList(advArray, len);//获取图片和跳转逻辑
            dots = vpDataHandler.getDots(len);//获取点
            viewPager.setAdapter(new ViewPageAdapter(imageViews));
            pageDotsListener = new ViewPageDotsListener(dots, viewPager, null, null);
            viewPager.setOnPageChangeListener(pageDotsListener);
            if (dots.size() > 1) {
                // With more than one ad, paging starts at five times the dot count minus one, for
                // example item 14 for 3 ads; a single ad stays at item 0.
                viewPager.setCurrentItem(dots.size() * 5 - 1);
            }
            pageDotsListener.timeStart();//广告切换开始
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting the page first makes the request ask for page 0, and that response then clears
        // the old rows.
        pageIndex = 0;
        httpPost(3);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before the request so the next page is asked for; the error path in
        // FeatureTask rolls it back.
        pageIndex++;
        httpPost(2);
    }

    /**
     * 说明：网络请求回调类
     */
    private class FeatureTask extends AsyncCallBack {
        /**
         * Same value passed to httpPost; picks the loading text and the response handling.
         */
        private int flag; //标识

        public FeatureTask(Context context, int flag) {
            super(context);
            this.flag = flag;
        }

        @Override
        public String getLoadingMsg() {
            // Only the first list load shows a loading message; the other flags get an empty
            // string.
            return (flag == 1) ? getString(R.string.loading_tip) : "";
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            try {
                JSONObject object = result.getJSONObject("data");
                switch (flag) {
                    case 1: // 初次更新界面
                    case 2: // 加载更多
                    case 3: // 刷新更新界面
                        setDataToListView(object);
                        // Flag 1 started no pull gesture, so only load-more and refresh have an
                        // indicator to finish.
                        if (flag == 2) {
                            mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        } else if (flag == 3) {
                            mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        break;
                    case 4:
                        advDataHandler(object);
                        break;
                }
            } catch (JSONException e1) {
                // On a parse failure a load-more rolls pageIndex back so a retry asks for the same
                // page, and a refresh reports failure; flags 1 and 4 only print the error.
                e1.printStackTrace();
                if (flag == 2) {
                    pageIndex--;
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                } else if (flag == 3) {
                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        }
    }
}
