/*
 * Shows a pull-to-refresh expandable list built from one ad list keyed by the "idStr" argument.
 * The top-level response is stored in advArray and walked one entry at a time, with forIndex
 * marking the position. An entry whose adLinkType is not 4 becomes a childless group at once. An
 * entry of type 4 triggers a second request, and its result becomes that group's children. Only
 * one request is in flight at a time, so rows keep the server's order. The adapter is notified and
 * the pull view finished once forIndex runs past the end.
 */
package com.pelvetec.xyj.frag.usercent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.HomeFeatureFragAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCmsadList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.http.params.ParamsCmsadList;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

/**特色尖货*/
public class HomeFeatureFrag extends BaseFragment implements PullLayout.OnPullRefreshListener, HcbCmsadList.HcbCmsadListSFL
{
    private PullLayout mPullLayout;
    private PullRlIphoneTreeView mList;
    private HomeFeatureFragAdapter mAdapter;

    /**
     * Same list instance the adapter is built on, so it is filled in place and shown by
     * notifyDataSetChanged rather than handed over again.
     */
    private List<ExpandableListModel> mData;
    private String adLinkStr;

    /**
     * Top-level entries of the latest type 0 response, which the walk reads by forIndex.
     */
    private List<ModelCmsadList.CmsdateListModel> advArray;
    /**
     * Walk position in advArray; -1 means no walk is running, which onRefresh and the failure
     * callback both test.
     */
    private int forIndex;
    /**
     * While true, the next top-level result clears mData before the walk adds to it.
     */
    private boolean isOnRefresh;

    /**
     * Starts idle (forIndex -1) with isOnRefresh set, so the first top-level result replaces any
     * old rows.
     */
    public HomeFeatureFrag()
    {
        super();
        adLinkStr = "";
        mData = new ArrayList<>();
        advArray = null;
        forIndex = -1;
        isOnRefresh = true;
    }

    /**
     * The key is saved under "idStr", the same name onCreateView reads it back with.
     */
    public static final Fragment newInstance(String adLinkStr)
    {
        Fragment fragment = new HomeFeatureFrag();
        Bundle mBundle = new Bundle();
        mBundle.putString("idStr", adLinkStr);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        setLayoutView(R.layout.frag_home_feature, inflater, container);
        adLinkStr = getArguments().getString("idStr", "");
        init();
        // A null value object makes the callback see type 0, so this response is taken as the
        // top-level list.
        httpPost(adLinkStr, 0, null);
        return getLayoutView();
    }

    private void init()
    {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRlIphoneTreeView) mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();

        // The adapter keeps the mData reference, so clearing or adding to mData changes what it
        // shows.
        mAdapter = new HomeFeatureFragAdapter(getContext(), mData, R.layout.item_home_feature_banner, R.layout.item_home_feature_product);
        mAdapter.setIphoneTreeView(mList);
        mList.setAdapter(mAdapter);
        mList.setHideChild(false);

        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id)
            {
                ExpandableListModel ellm = mData.get(groupPosition);
                ModelCmsadList.CmsdateListModel sObj = (ModelCmsadList.CmsdateListModel) ellm.getmGroupData();
                if (sObj.getAdLinkType() == 4)
                    mAdapter.gotoShop(groupPosition, true);
                else
                    MainTabActivity.setItemOnClick(getContext(), sObj);
                // Returning true marks the click handled, so the list does not expand or collapse
                // the group by itself.
                return true;
            }
        });
    }

    /**
     * The type is stored on sObj, which travels as the request's value object and comes back to
     * HcbCmsadListSFn to pick the branch.
     */
    private void httpPost(String strkey, int type, ModelCmsadList.CmsdateListModel sObj)
    {
        ParamsCmsadList mParams = new ParamsCmsadList();
        mParams.setKey(strkey);
        if (sObj != null)
            sObj.setMyType(type);
        PostHttpData.postCmsadList(mActivity, this, mParams, sObj);
    }

    /**
     * Handles advArray[forIndex]: a non-4 entry is added as a plain group and the walk moves on,
     * while a type 4 entry is fetched with type 1 and advances only when its callback arrives.
     */
    private void httpPostFor()
    {
        ModelCmsadList.CmsdateListModel sObj = advArray.get(forIndex);
        if (sObj.getAdLinkType() != 4)
        {
            ExpandableListModel ellm = new ExpandableListModel<>();
            ellm.setName(sObj.getImgUrl());
            ellm.setmGroupData(sObj);
            mData.add(ellm);
            checkFor();
        }
        else
        {
            httpPost(sObj.getAdLink(), 1, sObj);
        }
    }

    /**
     * Advances the walk; when forIndex is -1 it does nothing. Example with 3 entries [A(1), B(4),
     * C(2)]: A is added, B is fetched and added with children, C is added, then forIndex reaches
     * 3, becomes -1, and the list is refreshed once.
     */
    private void checkFor()
    {
        if (forIndex != -1)
        {
            forIndex++;
            if (forIndex >= advArray.size())
            {
                forIndex = -1;
                mAdapter.notifyDataSetChanged();
                mPullLayout.finishShowView();
            }
            else {
                httpPostFor();
            }
        }
    }

    @Override
    public void HcbCmsadListSFn(String getNameStr, Object valueObj,
                                ModelCmsadList objClass)
    {
        int type = 0;
        ModelCmsadList.CmsdateListModel sObj = null;
        if (valueObj != null)
        {
            sObj = (ModelCmsadList.CmsdateListModel)valueObj;
            type = sObj.getMyType();
        }
        if (ModelBase.isSuccessModel(objClass))
        {
            if (type == 0) {
                // Replaces the field, so a refresh walks the new list from index 0 (forIndex goes
                // from -1 to 0 below).
                advArray = objClass.getData().getCmsdateList();
                if (isOnRefresh)
                {
                    mData.clear();
                    isOnRefresh = false;
                }
                if (advArray.size() > 0)
                {
                    forIndex++;
                    httpPostFor();
                }
                else
                {
                    mAdapter.notifyDataSetChanged();
                    mPullLayout.finishShowView();
                }
            }
            else {
                // The type 4 child response for sObj.
                httpData(objClass.getData(), type, sObj);
            }
        }
        else {
            // A failed child request skips that entry and moves on; while idle, checkFor does
            // nothing.
            checkFor();
        }
    }

    @Override
    public void HcbCmsadListFFn(String keyStr, Object valueObj, int statusCode,
                                String responseString, Throwable throwable) {
        // A failure while idle belongs to the top-level request, so only the pull view is
        // finished; during a walk the entry is skipped.
        if (forIndex == -1)
            mPullLayout.finishShowView();
        else
            checkFor();
    }

    /**
     * The local advArray shadows the field and holds only this child list; the group is added only
     * when it has at least one child and sObj is present, so an empty child list drops the entry.
     */
    private synchronized void httpData(ModelCmsadList.CmsadListDataModel object, int type, ModelCmsadList.CmsdateListModel sObj)
    {
        List<ModelCmsadList.CmsdateListModel> advArray;
        advArray = object.getCmsdateList();
        if (advArray.size() >= 1 && sObj != null)
        {
            ExpandableListModel ellm = new ExpandableListModel<>();
            ellm.setName(sObj.getImgUrl());
            ellm.setmGroupData(sObj);
            ellm.setmChildData(advArray);
            mData.add(ellm);
        }
        checkFor();
    }

    @Override
    public void onRefresh()
    {
        // Ignored while a walk is running, so a second top-level response cannot reset advArray
        // and forIndex mid-walk.
        if (forIndex == -1)
        {
            isOnRefresh = true;
            httpPost(adLinkStr, 0, null);
        }
    }

    @Override
    public void onLoadMore() {}

    @Override
    public void onEmptyData() {
        // An empty view starts the same pull refresh a user gesture would.
        mPullLayout.autoRefresh();
    }
}
