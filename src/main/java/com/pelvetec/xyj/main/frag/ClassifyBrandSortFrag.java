/*
 * Shows the brand list inside the shared sort-list base class. This class builds the brand request
 * and turns each response into models, while the paging values come from the inherited getters.
 * newInstance stores the given layout id in the arguments under "layoutId". Tapping an item starts
 * the product list activity with the brand's id and name in a Bundle.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.main.feature.ProductListActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类页中按名称排序展示的品牌列表
 */
public class ClassifyBrandSortFrag extends CommonSortListFrag {

	public static final Fragment newInstance(int layoutId){
		Fragment fragment = new ClassifyBrandSortFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("layoutId", layoutId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// A missing key or bad data at this position is only logged, and no activity is
			// started.
			JSONObject data = BasicTool.mapToJsonObj(getmModel(position));
			Intent intent = new Intent(getmActivity(), ProductListActivity.class);
			Bundle b = new Bundle();
			// The brand id and name are passed as strings under "brandId" and "brandName", with 9
			// stored under "style".
			b.putInt("style", 9);
			b.putString("brandId", data.getString("id"));
			b.putString("brandName", data.getString("name"));
			intent.putExtras(b);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpPost(String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("pageIndex", getPageIndex() + "");
			object.put("pageSize", getPageSize() + "");
			object.put("rowCount", getRowCount());
			params.put("param", object);
			String relativeUrl = "/common/999999/brand/list";
			postRequest(getmActivity(), relativeUrl, params, new AsyncCallBackTask(getmActivity(), msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dataList(JSONObject object) throws JSONException {
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("brandlist");
		// This follows the same merge rule as the plain brand list: skip when the total is 0 and
		// nothing was loaded, clear when the total is 0 or the page index is 0, and otherwise add.
		// The base dataList is called only when this branch runs.
		if (rowCount >= 1 || getSortListData() != null) {
			if ((rowCount < 1 && getSortListData() != null) || (getSortListData() != null && getPageIndex() < 1)) {
				getSortListData().clear();
			}
			// Paging is checked before the new rows are handed to addModel, together with "name"
			// as its key argument.
			showPage(rowCount);
			List<Map<String, Object>> dMap = BasicTool.jsonArrToList(array.toString());
			addModel(dMap, "name");
			super.dataList(object);
		}
	}
}
