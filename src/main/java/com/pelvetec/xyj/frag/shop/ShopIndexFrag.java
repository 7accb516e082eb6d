/*
 * Shows a shop's activity list in a two-column grid inside a NavViewPager page. newInstance keeps
 * the pager on the object and the shop id in the arguments bundle; onCreateView attaches the pager
 * to the root layout, sets up the list and adapter, and posts a single request. On a successful
 * reply, the callback replaces the held list, adds one null entry at the end and gives the list to
 * the adapter. Pull gestures are switched off and the refresh, load-more and empty-data hooks have
 * empty bodies, so this first request is the only load.
 */
package com.pelvetec.xyj.frag.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.listener.PullableInterface;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.app.librock.view.pull.nav.NavRelativeLayout;
import com.app.librock.view.pull.nav.NavScrollView;
import com.app.librock.view.pull.nav.NavViewPager;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ShopIndexAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.shop.HcbActivityList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.shop.ModelActivityList;
import com.pelvetec.xyj.http.params.shop.ParamsActivityList;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

public class ShopIndexFrag extends BaseFragment implements HcbActivityList.HcbActivityListSFL, PullLayout.OnPullRefreshListener, NavScrollView.NavScrollListener {
    private PullLayout mPullLayout = null;
    private PullRecyclerView mList = null;
    private long shopId = 0L;
    /**
     * Starts empty and is given to the adapter before the first reply; a successful reply replaces
     * it with the server's list.
     */
    private List<ModelActivityList.ActivityListObj> mDatas = new ArrayList<ModelActivityList.ActivityListObj>();
    private ShopIndexAdapter mAdapter = null;
    private NavViewPager nvp = null;

    public static final Fragment newInstance(long shopId,NavViewPager nvp){
        ShopIndexFrag fragment = new ShopIndexFrag();
        fragment.setNvp(nvp);
        Bundle mBundle = new Bundle();
        mBundle.putLong("idStr", shopId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    public void setNvp(NavViewPager nvp) {
        this.nvp = nvp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_shop_index, inflater, container);
        NavRelativeLayout nrl = (NavRelativeLayout)getLayoutView();
        nrl.setNvp(nvp);
        shopId = getArguments().getLong("idStr", shopId);

        mPullLayout = (PullLayout)getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView)mPullLayout.getPullableInterface();
        mList.setCanPullDown(false);
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);

        mPullLayout.initDataView();

        mAdapter = new ShopIndexAdapter(mActivity);
        mAdapter.setDatas(mDatas);
        mList.setAdapter(mAdapter);
        // The grid uses two columns.
        mAdapter.setGridLayoutManager(mList, 2);

        httpData();

        return getLayoutView();
    }

    private void initList() {
        mAdapter.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    private void httpData(){
        ParamsActivityList mParams = new ParamsActivityList();
        mParams.setShopId(shopId);
        // Sends no pull type, unlike the paged lists, because this list is loaded once.
        PostHttpData.postActivityList(mActivity, this, mParams,null);
    }


    @Override
    public void hcbActivityListSFn(String getNameStr, Object valueObj,
                                   ModelActivityList objClass) {
        // Clears the old list and then points mDatas at the server's list, so the rows shown
        // earlier are dropped rather than merged.
        if (ModelBase.isSuccessListData(objClass)) {
            mDatas.clear();
            mDatas = objClass.getListData();
            // Adds one null element after the server rows; the adapter receives it as the last
            // entry.
            mDatas.add(null);
        }

        // Runs even when the reply fails the check, so the adapter is given mDatas again either
        // way.
        initList();
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbActivityListFFn(String keyStr, Object valueObj,
                                   int statusCode, String responseString, Throwable throwable) {
        // A failed request only ends the loading state.
        mPullLayout.finishShowView();
    }

    @Override
    public PullableInterface getNavPullableInterface() {
        return mList;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onEmptyData() {

    }

}
