/*
 * Shows a paged list of evaluations for one product, filtered by a level value given at creation.
 * newInstance puts the level and the product id into the arguments bundle, and onCreateView reads
 * them back, builds the pull layout and adapter, and requests page 0. httpPost sets pageIndex from
 * the pull type and posts the request with this fragment as the callback. The success callback
 * hands the page to the adapter, and both callbacks end the loading state. pageIndex is shared by
 * the request and the callback, so the adapter is told the page index that was last requested.
 */
package com.pelvetec.xyj.frag.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ProductEvaluateAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.shop.HcbProductEvaluateList;
import com.pelvetec.xyj.http.model.shop.ModelProductEvaluateList;
import com.pelvetec.xyj.http.params.shop.ParamsProductEvaluateList;
import com.pelvetec.xyj.pull.PullCommon;

/**
 * Acts as its own pull listener (refresh, load more, empty-state retry) and as the response
 * listener for the evaluation-list request.
 */
public class ProductEvaluateFrag extends BaseFragment implements PullLayout.OnPullRefreshListener, HcbProductEvaluateList.HcbProductEvaluateListSFL {

    private PullLayout mPullLayout = null;
    private PullRecyclerView mList = null;
    private ProductEvaluateAdapter mAdapter = null;

    /**
     * Product id read from the "idStr" argument; it stays 0 if the argument is missing.
     */
    private long pId = 0L;

    /**
     * Evaluation level read from the "typeStr" argument and sent as pelevel on every request.
     */
    private int tabType = 0;

    /**
     * Zero-based page of the last request; the success callback passes it to the adapter.
     */
    private int pageIndex = 0;

    public static final Fragment newInstance(int tabType, long pId){
        Fragment fragment = new ProductEvaluateFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("typeStr", tabType);
        mBundle.putLong("idStr", pId);
        fragment.setArguments(mBundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_user_cent_order_list, inflater, container);

        // Falls back to -1 when the fragment was built without newInstance, so the request then
        // carries level -1.
        tabType = getArguments().getInt("typeStr", -1);
        pId = getArguments().getLong("idStr", pId);

        initView();

        // Loads the first page right away, so the list fills as soon as the view exists.
        httpPost(0);

        return getLayoutView();
    }

    private void initView(){
        mPullLayout = (PullLayout)getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView)mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);

        mPullLayout.initDataView();

        mAdapter = new ProductEvaluateAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    public void httpPost(int pullType){
        // Pull type 2 moves on to the next page; 0 (first load) and 1 (refresh) restart at page 0.
        // For example, after pages 0 and 1 a refresh sends page 0 again.
        if (pullType == 2) {//上拉加载
            pageIndex = ++ pageIndex;
        }else {//下拉刷新初始化
            pageIndex = 0;
        }

        ParamsProductEvaluateList mParams = new ParamsProductEvaluateList();
        mParams.setPid(pId);
        mParams.setPelevel(tabType);
        mParams.setPageIndex(pageIndex);
        // The pull type is passed along with the request, together with this fragment as the
        // callback.
        PostHttpData.postProductEvaluateList(mActivity, this, mParams, pullType);
    }


    @Override
    public void hcbProductEvaluateListSFn(String getNameStr, Object valueObj,
                                          ModelProductEvaluateList objClass) {
        // A missing body or a null list leaves the adapter's rows as they were.
        if (objClass!=null&&objClass.getListData()!=null){
            mAdapter.setDatasValue(pageIndex, objClass.getTotal(), objClass.getListData());
        }
        // Called whether or not data arrived, so the loading indicator always stops after a reply.
        mPullLayout.finishShowView();

    }

    @Override
    public void hcbProductEvaluateListFFn(String keyStr, Object valueObj,
                                          int statusCode, String responseString, Throwable throwable) {
        // A failed request only ends the loading state; rows already shown stay in place.
        mPullLayout.finishShowView();

    }

    @Override
    public void onRefresh() {
        httpPost(1);
    }

    @Override
    public void onLoadMore() {
        httpPost(2);
    }

    @Override
    public void onEmptyData() {
        // The empty view's retry action runs a full refresh from page 0.
        onRefresh();
    }
}
