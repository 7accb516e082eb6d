/*
 * Shows the comments for one order in a pull-to-refresh list. goActivity passes the order id as a
 * long extra under "idStr", and onCreate reads it, builds the list and adapter, then sends the
 * request. The success callback fills the adapter, and both callbacks close the loading view.
 * Refresh and empty-data events repeat the same request, and pull-up is disabled, so the whole
 * list arrives in one call.
 */
package com.pelvetec.xyj.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.order.OrderCommentListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbCommentList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.order.ModelCommentList;
import com.pelvetec.xyj.http.params.order.ParamsCommentList;
import com.pelvetec.xyj.pull.PullCommon;

/**
 * 订单评论列表
 *
 */
public class OrderCommentListActivity extends BaseFragmentActivity implements
        HcbCommentList.HcbCommentListSFL,
        PullLayout.OnPullRefreshListener {

    private PullLayout mPullLayout;
    private PullRecyclerView mList;
    private OrderCommentListAdapter mAdapter;
    /**
     * Stays 0 when the intent has no "idStr" extra, and that 0 is then sent as the order id.
     */
    private long orderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_comment_list);

        orderId = getIntent().getLongExtra("idStr", orderId);

        initView();

        httpPost();
    }

    private void initView() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        // Turns off load-more, which is why onLoadMore does nothing.
        mList.setCanPullUp(false);

        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();

        mAdapter = new OrderCommentListAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    /**
     * Each call builds fresh params from the current orderId, and the reply comes back through
     * this activity's HcbCommentList callbacks.
     */
    public void httpPost() {
        ParamsCommentList mParams = new ParamsCommentList();
        mParams.setMidValue(mActivity);
        mParams.setOrderId(orderId);

        PostHttpData.postCommentList(
                mActivity,
                this,
                mParams,
                null);
    }

    @Override
    public void hcbCommentListSFn(String getNameStr, Object valueObj, ModelCommentList objClass) {
        if (ModelBase.isSuccessListData(objClass)) {
            // Rows change only when the response counts as successful list data; otherwise the
            // earlier rows remain.
            mAdapter.setDatasValue(0, 0, objClass.getListData());
        }
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbCommentListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // Failure only stops the loading view and leaves any shown rows in place.
        mPullLayout.finishShowView();
    }

    @Override
    public void onRefresh() {
        httpPost();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        // Retrying from the empty state reuses the refresh request.
        onRefresh();
    }

    /**
     * 跳转界面
     */
    public static void goActivity(Context mContext, long orderId) {
        Intent intent = new Intent();
        // This key must match the one read in onCreate.
        intent.putExtra("idStr", orderId);

        goActivity(mContext, OrderCommentListActivity.class, intent);
    }

}
