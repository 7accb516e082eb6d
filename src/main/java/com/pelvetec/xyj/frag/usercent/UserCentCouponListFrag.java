/*
 * Shows a paged coupon list filtered by the int "typeStr" argument, which is sent as the onState
 * parameter. Each request carries its pullType as a string value object: 0 for the first load, 1
 * for refresh and 2 for load more. Only 2 moves pageIndex forward. The callbacks pass pageIndex to
 * the adapter, and they step it back when a load-more request fails.
 */
package com.pelvetec.xyj.frag.usercent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.util.GetValueUtil;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.UserCentCouponListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbListAccountVolume;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelListAccountVolume;
import com.pelvetec.xyj.http.params.ParamsListAccountVolume;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

/**优惠券列表*/
public class UserCentCouponListFrag extends BaseFragment implements PullLayout.OnPullRefreshListener,
        HcbListAccountVolume.HcbListAccountVolumeSFL {
    private PullLayout mPullLayout;
    private PullRecyclerView mList;
    private UserCentCouponListAdapter mAdapter;

    private List<ModelListAccountVolume.VolumeListObj> mDatas;
    /**
     * Zero-based page number of the most recent request; it goes back to 0 on any request other
     * than load more.
     */
    private int pageIndex;
    /**
     * Filter read from the arguments and sent as onState with every page request.
     */
    private int type;

    public UserCentCouponListFrag()
    {
        super();
        mDatas = new ArrayList<>();
        pageIndex = 0;
    }

    public static UserCentCouponListFrag newInstance(int type) {
        UserCentCouponListFrag fragment = new UserCentCouponListFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("typeStr", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_user_cent_coupon_list, inflater, container);
        type = getArguments().getInt("typeStr", 0);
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

        mAdapter = new UserCentCouponListAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    /**
     * For example, after pages 0 and 1 have loaded, a load more asks for page 2, while a refresh
     * asks for page 0 again.
     */
    public void httpPost(int pullType) {
        if (pullType == 2)
            pageIndex++;
        else
            pageIndex = 0;
        ParamsListAccountVolume mParams = new ParamsListAccountVolume();
        mParams.setMidValue(mActivity);
        mParams.setPageIndex(pageIndex);
        mParams.setOnState(type);
        // pullType goes as a string so the error handler can read it back from the value object.
        PostHttpData.postListAccountVolume(mActivity, this, mParams, pullType + "");
    }

    @Override
    public void hcbListAccountVolumeSFn(String getNameStr, Object valueObj,
                                        ModelListAccountVolume objClass) {
        if (ModelBase.isSuccessListModel(objClass)) {
            // The adapter gets pageIndex along with the total row count, so it can tell the first
            // page from an appended one.
            mAdapter.setDatasValue(pageIndex, objClass.getRowCount(), objClass.getListData());
        } else
            httpPostError(valueObj);
        // Runs on success and on a failed model alike, so the pull indicator always stops.
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbListAccountVolumeFFn(String keyStr, Object valueObj,
                                        int statusCode, String responseString, Throwable throwable) {
        httpPostError(valueObj);
        mPullLayout.finishShowView();
    }

    /**
     * Only a failed load more (value 2) undoes its increment, so the next load more asks for the
     * same page; a failed refresh leaves pageIndex at 0.
     */
    public void httpPostError(Object valueObj) {
        if (GetValueUtil.getObjStrToIntValue(valueObj) == 2) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        httpPost(1);
    }

    @Override
    public void onLoadMore() {
        // Page 2 and later are requested only through this path.
        httpPost(2);
    }

    @Override
    public void onEmptyData() {
        onRefresh();
    }
}
