/*
 * Shows one advert category as a pull-to-refresh list, starting from a key that newInstance stores
 * in the arguments. The first request goes out with tag 0. If it returns exactly one entry, that
 * entry's image becomes the banner and its link is requested again with tag 1. If it returns
 * several entries, they fill the list. A tag-1 response fills the list when it is non-empty.
 * Refresh restarts from the stored key.
 */
package com.pelvetec.xyj.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.HomeTypeListFragAdapter;
import com.pelvetec.xyj.base.BaseData;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCmsadList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.http.params.ParamsCmsadList;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.List;

public class HomeTypeListFrag extends BaseFragment implements PullLayout.OnPullRefreshListener, HcbCmsadList.HcbCmsadListSFL {

    private PullRecyclerView mList;
    private PullLayout mPullLayout;

    private String adLinkStr = "";

    private HomeTypeListFragAdapter mAdapter = null;

    public static final Fragment newInstance(String adLinkStr) {
        Fragment fragment = new HomeTypeListFrag();
        Bundle mBundle = new Bundle();
        mBundle.putString(BaseData.PUT_EXTRA_ID_STR, adLinkStr);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLayoutView(R.layout.frag_home_list_type, inflater, container);

        // A missing argument falls back to an empty key.
        adLinkStr = getArguments().getString(BaseData.PUT_EXTRA_ID_STR, "");
        init();
        // Tag 0 marks the first-level request.
        httpPost(adLinkStr, 0);

        return getLayoutView();
    }
    //----------------------------------------------------------------------------------------------------------

    private void init() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();

        mAdapter = new HomeTypeListFragAdapter(mActivity);
        mList.setAdapter(mAdapter);
        //  设置布局管理器
        mAdapter.setLinearLayoutManager(mList);
    }

    private void httpPost(String keyStr, int type) {
        ParamsCmsadList mParams = new ParamsCmsadList();
        mParams.setKey(keyStr);
        // The type travels with the request and comes back as valueObj in the callbacks.
        PostHttpData.postCmsadList(mActivity, this, mParams, type);
    }

    //----------------------------------------------------------------------------------------------------------

    @Override
    public void HcbCmsadListSFn(String getNameStr, Object valueObj, ModelCmsadList objClass) {

        // The tag is cast back to int, so every request made through httpPost must pass an int.
        int valueObjInt = (int) valueObj;

        if (ModelBase.isSuccessModel(objClass)) {
            httpData(objClass.getData(), valueObjInt);
        }

        // The pull indicator is finished whether or not the response succeeded.
        mPullLayout.finishShowView();
    }

    @Override
    public void HcbCmsadListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        mPullLayout.finishShowView();
    }

    private void httpData(final ModelCmsadList.CmsadListDataModel object, int type) {
        List<ModelCmsadList.CmsdateListModel> advArray = object.getCmsdateList();
        if (type == 0) {
            // A single-entry first-level result is a pointer: for example, one entry with an image
            // and a link sets the banner and then loads that link as tag 1.
            if (advArray.size() == 1) {
                ModelCmsadList.CmsdateListModel typeObj = advArray.get(0);

                //  更新背景
                mAdapter.setBannerUrl(typeObj.getImgUrl());

                httpPost(typeObj.getAdLink(), 1);
            } else if (advArray.size() > 1) {
                httpData(advArray);
            }
        } else {
            int len = advArray.size();
            // An empty second-level result leaves the current list unchanged.
            if (len < 1) {
                return;
            }
            httpData(advArray);
        }

        mPullLayout.finishShowView();
    }

    /**
     * 刷新列表数据
     *
     * @param advArray
     */
    private void httpData(List<ModelCmsadList.CmsdateListModel> advArray) {

        // Old rows are cleared before the new ones are set, so the list holds only this response.
        mAdapter.getmDatas().clear();
        mAdapter.setDatas(advArray);
        mAdapter.notifyDataSetChanged();
    }

    //----------------------------------------------------------------------------------------------------------

    @Override
    public void onRefresh() {
        httpPost(adLinkStr, 0);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        // An empty view starts the layout's auto-refresh, which leads to onRefresh.
        mPullLayout.autoRefresh();
    }

}
