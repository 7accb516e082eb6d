/*
 * Shows and manages the receiving address list. Every resume posts a list request. The success
 * callback refills mDatas, the list the adapter shares, and creates and binds the adapter on the
 * first non-empty reply. Tapping a row opens the edit screen in mode 2 with that address as JSON;
 * the new-address button opens it in mode 1 with no data. finish is overridden so every exit
 * returns result code 30000 with the default address as JSON under "dataJsonStr", for callers that
 * used goActivityForResult.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.share.tool.model.BaseHttpModel;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.UserCentAddressListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbAddressList;
import com.pelvetec.xyj.http.model.ModelAddressList;
import com.pelvetec.xyj.http.model.ModelAddressObj;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.params.ParamsBaseList;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class UserCentAddressListActivity extends BaseFragmentActivity implements
        HcbAddressList.HcbAddressListSFL, AdapterView.OnItemClickListener {

    private ListView addressLv;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; replacing it would leave the adapter showing stale rows.
     */
    private List<ModelAddressObj> mDatas = new ArrayList<ModelAddressObj>();
    /**
     * Stays null until the first reply with at least one address; its null state also tells the
     * callback whether the ListView is bound yet.
     */
    private UserCentAddressListAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_address_list);

    }

    //  新增地址
    public void newAddressFn(View view) {
        UserCentAddressNewOrModifyActivity.goActivity(mActivity, 1, null);
    }

    private void httpPost() {
        ParamsBaseList mParams = new ParamsBaseList();
        mParams.setMidValue(mActivity);
        mParams.setPageSize(0);
        PostHttpData.postAddressList(mActivity, mParams, null);
    }

    @Override
    public void hcbAddressListSFn(String getNameStr, Object valueObj, ModelAddressList objClass) {
        if (ModelBase.isSuccessModel(objClass)) {
            // A non-empty list replaces the current entries; an empty one empties them.
            if (!BaseHttpModel.isListEmpty(objClass.getData().getAddrList())) {
                mDatas.clear();
                mDatas.addAll(objClass.getData().getAddrList());
                // The ListView is looked up and bound only here, so until a non-empty reply
                // arrives addressLv stays null and rows cannot be tapped.
                if (mAdapter == null) {
                    mAdapter = new UserCentAddressListAdapter(mDatas, mActivity);
                    addressLv = (ListView) this.findViewById(R.id.addressLv);
                    addressLv.setAdapter(mAdapter);
                    addressLv.setOnItemClickListener(this);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (mAdapter != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDatas directly, which works because the adapter is built on that same
        // list.
        UserCentAddressNewOrModifyActivity.goActivity(mActivity, 2, GetValueUtil.getJsonObjToStr(mDatas.get(position)));
    }

    @Override
    public void hcbAddressListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // The error shown is the errorMsg string joined with the raw server response.
        GetValueUtil.showJointMes(mActivity, R.string.errorMsg, responseString);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume makes addresses added or edited on the edit screen appear
        // when the user comes back.
        httpPost();
    }

    @Override
    public void finish() {
        ModelAddressObj addrObj = null;
        // The first entry with isdefault equal to 1 is chosen. For example, with flags 0, 1, 1 the
        // second address is returned; with no default, an empty string is sent.
        if (!mDatas.isEmpty()) {
            for (ModelAddressObj modelAddressObj : mDatas) {
                if (modelAddressObj.getIsdefault() == 1) {
                    addrObj = modelAddressObj;
                    break;
                }
            }

        }
        String jsonStr = "";
        if (addrObj != null) {
            jsonStr = GetValueUtil.getJsonObjToStr(addrObj);
        }
        Intent intent = new Intent();
        intent.putExtra("dataJsonStr", jsonStr);
        // The result is set on every finish, including a back press, so the caller always gets
        // code 30000 even when the string is empty.
        UserCentAddressListActivity.this.setResult(30000, intent);
        // setResult has to run before super.finish so the result is delivered to the caller.
        super.finish();
    }

    public static void goActivity(Activity mActivity) {
        goActivity(mActivity, UserCentAddressListActivity.class);
    }

    /**
     * The caller then receives the default address in its onActivityResult for reqCode, read from
     * the "dataJsonStr" extra.
     */
    public static void goActivityForResult(Activity mActivity, int reqCode) {
        Intent mIntent = new Intent(mActivity, UserCentAddressListActivity.class);
        mActivity.startActivityForResult(mIntent, reqCode);
    }

}
