/*
 * Shows a paged list of shops on top of the shared sort-list fragment. httpPost asks for the
 * current page, and dataList resets or extends the shared list before wrapping each shop under its
 * shopName key. It then hands over to the base class to redraw. Tapping a row turns that row's map
 * into JSON and opens the shop screen with it.
 */
package com.pelvetec.xyj.main.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyShopSortFrag extends CommonSortListFrag {

	/**
	 * layoutId goes into the arguments because the base onCreateView reads it from getArguments().
	 * A fragment built without this factory has no arguments bundle there.
	 */
	public static final Fragment newInstance(int layoutId) {
		Fragment fragment = new ClassifyShopSortFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("layoutId", layoutId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// getmModel indexes the adapter's current list, so position matches the row the user
			// tapped.
			String data = BasicTool.mapToJsonObj(getmModel(position)).toString();
			ShopNewActivity.gotoActivity(getmActivity(), data,"shopList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	public void httpPost(String msg) {		
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			// pageIndex and pageSize are sent as strings; rowCount is sent as the base class's
			// string field, which nothing here changes.
			object.put("pageIndex", getPageIndex()+"");
			object.put("pageSize", getPageSize()+"");
			object.put("rowCount", getRowCount());
			
			params.put("param", object);
			
			String relativeUrl = "/member/999999/shop/list";
			postRequest(getmActivity(), relativeUrl, params,
					new AsyncCallBackTask(getmActivity(), msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void dataList(JSONObject object) throws JSONException {
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("shopList");
		
		// With a total below 1, the method returns early when there is no list yet and otherwise
		// empties the list. Page 0 (first load or pull-down refresh) also empties it, so only
		// load-more pages append to earlier rows.
		if (rowCount < 1 && getSortListData() == null) {
			return;
		} else if (rowCount < 1 && getSortListData() != null) {
			getSortListData().clear();
		} else if (getSortListData() != null && getPageIndex() < 1) {
			getSortListData().clear();
		}
		
		showPage(rowCount);
		List<Map<String,Object>> dMap = BasicTool.jsonArrToList(array.toString());
		addModel(dMap, "shopName");
		
		// super.dataList must run last, after showPage and addModel, so the adapter redraws with
		// the rows just added.
		super.dataList(object);
		
	}
	
	

}
