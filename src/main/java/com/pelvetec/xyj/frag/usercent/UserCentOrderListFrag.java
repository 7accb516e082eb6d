/*
 * Shows a paged order list for one tab, chosen by the "typeStr" argument. Tab 20 asks for
 * return-goods records. Any other tab asks for orders, filtered by status when the tab is above 0.
 * Paging works as in the coupon list: pullType 2 moves pageIndex forward, other values reset it,
 * and a failed load more steps it back. Both callbacks always finish the pull view.
 */
package com.pelvetec.xyj.frag.usercent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.util.GetValueUtil;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.order.OrderListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbOrderList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.order.ModelOrderList;
import com.pelvetec.xyj.http.params.ParamsBaseList;
import com.pelvetec.xyj.http.params.order.ParamsOrderList;
import com.pelvetec.xyj.pull.PullCommon;

/**订单列表*/
public class UserCentOrderListFrag extends BaseFragment implements PullLayout.OnPullRefreshListener, HcbOrderList.HcbOrderListSFL {
    private PullLayout mPullLayout;
    private PullRecyclerView mList;
    private OrderListAdapter mAdapter;

    /**
     * Read from the arguments in onCreateView, which overwrites the value newInstance set through
     * setTabType.
     */
    private int tabType;
    private int pageIndex;

    public UserCentOrderListFrag()
    {
        super();
        pageIndex = 0;
    }

    public static final Fragment newInstance(int tabType)
    {
        UserCentOrderListFrag fragment = new UserCentOrderListFrag();
        fragment.setTabType(tabType);
        Bundle mBundle = new Bundle();
        mBundle.putInt("typeStr", tabType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        setLayoutView(R.layout.frag_user_cent_order_list, inflater, container);
        tabType = getArguments().getInt("typeStr", -1);
        // Without a tab argument only the bare layout is returned: no views are wired and nothing
        // is requested.
        if (tabType == -1)
        {
            return getLayoutView();
        }
        initView();
        httpPost(0);
        return getLayoutView();
    }

    private void initView() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();
        setAdapterData();
    }

    private void setAdapterData()
    {
        mAdapter = new OrderListAdapter(mActivity, this, tabType);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    public void httpPost(int pullType)
    {
        // Skips the request when the fragment has no activity.
        if (mActivity != null)
        {
            if (pullType == 2)
                pageIndex++;
            else
                pageIndex = 0;

            // Tab 20 sends only the member and page values; the order filters below do not apply
            // to it.
            if (tabType == 20)
            {
                ParamsBaseList mParams = new ParamsBaseList();
                mParams.setMidValue(mActivity);
                mParams.setPageIndex(pageIndex);
                PostHttpData.postListReturnGoodsRecord(mActivity, this, mParams, pullType);
            }
            else
            {
                ParamsOrderList mParams = new ParamsOrderList();
                mParams.setMidValue(mActivity);
                mParams.setPageIndex(pageIndex);
                // Tab 4 also sets isEvaluate to 0, on top of the status filter below.
                if (tabType == 4)
                    mParams.setIsEvaluate(0);
                // The status is the tab minus one (tab 4 sends status 3); tab 0 sends no status,
                // so it is unfiltered.
                if (tabType > 0) {
                    int orderStatus = tabType - 1;
                    mParams.setOrderStatusInt(orderStatus);
                }
                PostHttpData.postOrderList(mActivity, this, mParams, pullType);
            }
        }
    }

    @Override
    public void hcbOrderListSFn(String getNameStr, Object valueObj, ModelOrderList objClass)
    {
        if (ModelBase.isSuccessModel(objClass))
        {
            // An empty page rebuilds the adapter first, so any rows still held by the old adapter
            // are discarded before the empty data is set.
            if (ModelBase.isListEmpty(objClass.getListData()))
                setAdapterData();
            mAdapter.setDatasValue(pageIndex, objClass.getRowCount(), objClass.getListData());
        }
        else
            httpPostError(valueObj);
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbOrderListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        httpPostError(valueObj);
        mPullLayout.finishShowView();
    }

    public void httpPostError(Object valueObj)
    {
        // The value object is the int pullType; only a failed load more (2) steps the page back,
        // so the next load more retries the same page.
        if (GetValueUtil.getObjStrToIntValue(valueObj) == 2)
        {
            pageIndex--;
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public void onRefresh()
    {
        httpPost(1);
    }

    @Override
    public void onLoadMore()
    {
        httpPost(2);
    }

    @Override
    public void onEmptyData() {
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair updates the adapter's state through changeState and
        // then reloads from page 0.
        if (10000 == resultCode && 10001 == requestCode) {
            OrderListAdapter.changeState(mActivity, 90004);
            onRefresh();
        }
    }
}
