/*
 * Shows the member's saved addresses in a list and lets the user pick a default, delete an
 * address, edit one or add a new one. Each time the screen resumes, hpptPost with code 1 reloads
 * the whole list. AddressTask routes each server reply by the same code to initAdd, initChange or
 * initDel, which change the shared data list and refresh the adapter. Row clicks and dialog
 * buttons store row positions in index, change and del, and the reply handlers read those
 * positions later. When the user leaves, the current list is handed back to the caller as a JSON
 * string with result code 1001.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.view.CusDialog;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class AddrsListActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = AddrsListActivity.class.getSimpleName();
	/**
	 * Address rows shared by the adapter and the reply handlers; null until the first list reply,
	 * then refilled in place on later loads.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	/**
	 * Position of the row last drawn with isdefault "1", recorded while rows are bound; initChange
	 * reads it to clear the old default.
	 */
	private int index;
	/**
	 * change holds the row chosen as the new default and del the row whose delete button was last
	 * tapped; each is read when the matching reply arrives.
	 */
	private int change,del;
	/**
	 * Read once when the activity object is built, so later changes to the app's mid are not seen
	 * here.
	 */
	private String mid=BaseMainApp.getInstance().mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addr_manager);
		initView();
	}

	private void initView() {
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate means the list is fetched again after returning
		// from AddressEditActivity, so added or edited addresses appear.
		hpptPost(1, null, getString(R.string.loading_tip));
	}

	/**
	 * Builds the JSON "param" for one of three request codes and posts it: 1 fetches the list, and
	 * 3 or 4 send caid to the opt endpoint. Any other code leaves relativeUrl empty and posts with
	 * no param; msg is the loading text the callback shows.
	 */
	private void hpptPost(int witch, String caid, String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			if (witch == 1) {
				object.put("pageIndex", 0);
				object.put("pageSize", -1);
				object.put("rowCount", 1);
				// An empty mid is replaced by the literal "724"; the same substitution is made for
				// codes 3 and 4.
				object.put("mid", mid.equals("") ?"724":mid);
				params.put("param", object);
				relativeUrl = "common/999999/address/list";
			} else if (witch == 3 || witch == 4) {
				object.put("caId", caid);
				object.put("mid", mid.equals("") ? "724" : mid);
				// The request code itself is sent as "type", so 3 (set default) and 4 (delete)
				// share one endpoint.
				object.put("type", witch);
				params.put("param", object);
				relativeUrl="common/999999/address/opt";
			}
			ConnectUtil.postRequest(this, relativeUrl, params, new AddressTask(this, witch, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback for one request; it keeps the request code to route the reply and the loading
	 * message returned by getLoadingMsg.
	 */
	private class AddressTask extends AsyncCallBack {
		private int witch;
		private String msg;

		public AddressTask(Context context, int witch, String msg) {
			super(context);
			this.witch = witch;
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject dataJSObject = result.getJSONObject("data");
				// Only state "0" reaches a handler; any other state shows the server's msg as a
				// short toast. A missing "data", "state" or "msg" key throws JSONException, which
				// is printed and otherwise ignored.
				if (dataJSObject.getString("state").equals("0")) {
					if (witch == 1) {
						initAdd(dataJSObject);
					} else if (witch == 3) {
						initChange(dataJSObject);
					} else if (witch == 4) {
						initDel(dataJSObject);
					}
				} else {
					Tshow.showShort(getApplicationContext(), dataJSObject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the server message, then removes the row stored in del when its delete button was
	 * tapped and redraws the list.
	 */
	public void initDel(JSONObject object) throws JSONException {
		String state = String.valueOf(object.get("state"));
		String msg = String.valueOf(object.get("msg"));
		Tshow.showShort(getApplicationContext(), msg);
		if (state.equals("0")) {
			data.remove(del);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Moves the default flag: the row at index is set to 0 and the row at change to 1, then rows
	 * are redrawn. Example: the default is row 2 and the user picks row 0, so row 2 becomes 0, row
	 * 0 becomes 1, and binding row 0 sets index to 0.
	 */
	public void initChange(JSONObject dataObject) throws JSONException {
		if (String.valueOf(dataObject.get("state")).equals("0")) {
			data.get(index).put("isdefault", 0);
			data.get(change).put("isdefault", 1);
			adapter.notifyDataSetChanged();
		} else {
			Tshow.showShort(this, dataObject.getString("msg"));
		}
	}

	private void initAdd(JSONObject data) throws JSONException {
		JSONArray addressList = data.getJSONArray("addrList");
		initAddress(addressList);
	}

	/**
	 * Clearing and refilling the same list object on later loads keeps the adapter, which is built
	 * once over it, in step with the current rows.
	 */
	public void initAddress(JSONArray addressList) {
		
		if (data == null) {
			data =BasicTool.jsonArrToList(addressList.toString());
		} else {
			data.clear();
			data.addAll(BasicTool.jsonArrToList(addressList.toString()));
		}
		if (adapter == null) {
			adapter = new CommAdapter<String>(this, data, R.layout.item_address) {
				@Override
				public void convert(CommViewHolder holder, Map<String, Object> item) {
					//设置地址内容
					TextView addrsTV = (TextView) holder.getView(R.id.addrs_item_addrs);
					holder.setText(R.id.addrs_item_name, String.valueOf(item.get("name")));
					holder.setText(R.id.addrs_item_phone, String.valueOf(item.get("mobile")));
					// Province, city, county and street are joined with no separator; a missing
					// key appears as the text "null" through String.valueOf.
					addrsTV.setText(""+String.valueOf(item.get("province_text"))+String.valueOf(item.get("city_text"))+
							String.valueOf(item.get("county_text"))+String.valueOf(item.get("address")));
					
					//设置按钮
					ImageView editBtn = (ImageView) holder.getView(R.id.addrs_item_btn_edit);
					ImageView delBtn = (ImageView) holder.getView(R.id.addrs_item_btn_del);
					String isdefault = String.valueOf(item.get("isdefault"));
					LinearLayout layout = (LinearLayout) addrsTV.getParent();
					//如果是默认的设置背景,并记录其位置
					if (isdefault.equals("1")) {
						// Binding the default row is what keeps index current for initChange.
						index = holder.getPosition();
						layout.setBackgroundResource(R.drawable.addr_bg_sel_img);
					} else {
						layout.setBackgroundResource(R.drawable.addr_bg_unsel_img);
					}
					try {
						// The edit button gets the whole row map as a JSON string.
						initEdit(editBtn, BasicTool.mapToJsonObj(item).toString());
						// Calls the overload that wires the delete button, not the reply handler
						// of the same name, passing the row's id and position.
						initDel(delBtn, String.valueOf(item.get("id")), holder.getPosition());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		initListView();
	}

	/**
	 * Tapping a row that is not already the default opens a confirmation dialog. Its modify button
	 * sends request 3 with the row's id and stores the row position in change.
	 */
	private void initListView() {
		ListView listView = (ListView) findViewById(R.id.addr_manager_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
				if (!(String.valueOf(item.get("isdefault"))).equals("1")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AddrsListActivity.this);
					builder.setTitle(getString(R.string.warm_hint));
					builder.setMessage(getString(R.string.address_hint));
					builder.setNegativeButton(getString(R.string.button_cancel), null);
					builder.setNeutralButton(getString(R.string.modify), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							hpptPost(3, String.valueOf(item.get("id")), "");
							// change must hold the picked position by the time initChange runs for
							// this reply.
							change = position;
						}
					});
					builder.show();
				}
			}
		});
	}

	private void initEdit(ImageView edit, final String jSONObString) {
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddrsListActivity.this, AddressEditActivity.class);
				intent.putExtra("witch", "Edit");
				intent.putExtra("jSONObString", jSONObString);
				startActivity(intent);
			}
		});
	}

	/**
	 * The delete button opens a yes/no dialog, and yes sends request 4 for caid. del is set as
	 * soon as the dialog is shown, before the user answers, so the row removed is the one whose
	 * button was tapped last.
	 */
	private void initDel(ImageView del_btn, final String caid, final int position) {
		del_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						hpptPost(4, caid, getString(R.string.loading_tip));
						index = 0;
					}
				};
				DialogInterface.OnClickListener noListener = null;
				new CusDialog(AddrsListActivity.this, yesListener, noListener).showConfimDialog(
						getString(R.string.title_warm_prompt), getString(R.string.del_msg),
						getString(R.string.button_yes), getString(R.string.button_no));
				del = position;
			}
		});
	}

	private void initTitle() {
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		TextView addBtn = (TextView) findViewById(R.id.title_right_text_add);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		addBtn.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		
		titleTV.setText(getString(R.string.address_address_list));
	}

	/**
	 * Back stores the result and finishes. The add button opens AddressEditActivity in "Add" mode,
	 * and the new address shows up when onResume reloads the list.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.title_left_back:
				setResult();
				finish();
				break;
				
			case R.id.title_right_text_add:
				Intent intent = new Intent(this, AddressEditActivity.class);
				intent.putExtra("witch", "Add");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// setResult is also called on the back button and the back key, so the list is stored
		// however the screen closes.
		setResult();
		super.onDestroy();
	}
	
	/**
	 * Serializes data under "data" with result code 1001; if the conversion throws, the error is
	 * printed and no result is set.
	 */
	private void setResult() {
		Intent intent = new Intent();
		try {
			intent.putExtra("data", BasicTool.listToJsonString(data));
			setResult(1001, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 这里重写返回键
			setResult();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
