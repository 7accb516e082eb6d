/*
 * Lists the products returned by LitepalProductTrack.getCartProductList in a PullRecyclerView
 * inside a PullLayout. Pulling up and pulling down are both switched off, so onRefresh and
 * onLoadMore stay empty. The only reload path is onEmptyData, which reruns initData.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.os.Bundle;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ProductListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.litepal.LitepalProductTrack;
import com.pelvetec.xyj.pull.PullCommon;

public class UserCentProductTrackActivity extends BaseFragmentActivity implements PullLayout.OnPullRefreshListener {

    private PullLayout mPullLayout;
    private PullRecyclerView mList;
    private ProductListAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_product_track);
        initView();
        initData();
    }

    //<editor-fold desc="init">
    private void initView() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        mList.setCanPullDown(false);
        // Attaches this activity as the refresh listener, together with the shared animator and
        // the empty and loading view handler that PullCommon supplies.
        PullCommon.setInitPullLayout(mPullLayout, this);

        mAdapter = new ProductListAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    private void initData() {
        // initDataView and finishShowView bracket the adapter update, and onEmptyData repeats the
        // same sequence when it calls back here.
        mPullLayout.initDataView();
        mAdapter.setDatasValue(0, 0, LitepalProductTrack.getCartProductList());
        mPullLayout.finishShowView();
    }
    //</editor-fold>

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onEmptyData() {
        initData();
    }

    public static void goActivity(Activity mActivity) {
        goActivity(mActivity, UserCentProductTrackActivity.class);
    }
}
