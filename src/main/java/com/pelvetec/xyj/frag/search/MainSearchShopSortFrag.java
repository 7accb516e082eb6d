/*
 * Shows a sortable list of shops from the server and opens the shop page for the row that is
 * tapped. The shop-list request is posted with this fragment as the callback, both when the view
 * is created and on pull-to-refresh. A successful reply with list data passes the rows and total
 * to the base class through dataList. Success and failure both end with pullFinishShowView.
 */
package com.pelvetec.xyj.frag.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvetec.xyj.frag.CommonSortListFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.search.HcbShopList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.search.ModelShopList;
import com.pelvetec.xyj.main.shop.ShopActivity;

public class MainSearchShopSortFrag extends CommonSortListFrag<ModelShopList.ShopListObj> implements HcbShopList.HcbShopListSFL {

    /**
     * The id is stored under the "idStr" argument key and is not read in this class.
     */
    public static final Fragment newInstance(int idStr) {
        Fragment mFragment = new MainSearchShopSortFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("idStr", idStr);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the shop by the shop id of the tapped row.
        ShopActivity.goActivity(mActivity, getmModel(position).getShopId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The request is sent after the base class has built the layout.
        httpPost();
        return getLayoutView();
    }

    public void httpPost() {
        PostHttpData.postShopList(mActivity, this, null, null);
    }

    @Override
    public void onRefresh() {
        httpPost();
    }

    //Callback
    @Override
    public void hcbShopListSFn(String nameStr, Object valueObj, ModelShopList model) {
        if (ModelBase.isSuccessListData(model)) {
            dataList(model.getListData(), model.getData().getTotal());
        }
        // Runs even when the reply has no list data, so the pull state always ends.
        pullFinishShowView();
    }

    @Override
    public void hcbShopListFFn(String nameStr, Object valueObj, int state, String jsonStr, Throwable throwable) {
        pullFinishShowView();
    }
}
