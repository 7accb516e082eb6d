/*
 * Shows a sortable list of brands from the server and opens a product list for the brand that is
 * tapped. The brand-list request is posted with this fragment as the callback, both when the view
 * is created and on pull-to-refresh. A successful reply with list data passes the rows and the
 * server's total to the base class through dataList. Success and failure both end with
 * pullFinishShowView.
 */
package com.pelvetec.xyj.frag.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvetec.xyj.frag.CommonSortListFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.search.HcbBrandList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.search.ModelBrandList;
import com.pelvetec.xyj.main.shop.ProductListActivity;

public class MainSearchBrandSortFrag extends CommonSortListFrag<ModelBrandList.BrandListObj> implements HcbBrandList.HcbBrandListSFL {
    /**
     * The id is stored under the "idStr" argument key and is not read anywhere in this class.
     */
    public static final Fragment newInstance(int idStr) {
        Fragment mFragment = new MainSearchBrandSortFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("idStr", idStr);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The request is sent each time the view is created, after the base class has built the
        // layout.
        httpPost();
        return getLayoutView();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        ModelBrandList.BrandListObj obj = getmModel(position);
        // Opens the product list with the tapped brand's name and id and the fixed type 5.
        ProductListActivity.goActivity(mActivity, obj.getName(), obj.getId(), 5);
    }

    public void httpPost() {
        PostHttpData.postBrandList(mActivity, this, null, null);
    }

    @Override
    public void onRefresh() {
        httpPost();
    }

    //Callback
    @Override
    public void hcbBrandListSFn(String nameStr, Object valueObj, ModelBrandList model) {
        if (ModelBase.isSuccessListData(model)) {
            dataList(model.getListData(), model.getData().getTotal());
        }
        // This runs even when the reply has no list data, so the pull state always ends.
        pullFinishShowView();
    }

    @Override
    public void hcbBrandListFFn(String nameStr, Object valueObj, int state, String jsonStr, Throwable throwable) {
        pullFinishShowView();
    }
}
