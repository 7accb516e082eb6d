/*
 * Adds or edits an address record. An intent extra picks the mode, and in edit mode a JSON record
 * fills the form. Province, city and county pickers are loaded level by level from an area-list
 * endpoint, each request keyed by the parent id. Choosing a parent clears the lower levels and
 * fetches the next list, and an id check in the callback drops responses for a parent that is no
 * longer selected. The OK handler runs a short-circuit chain of field checks, builds a JSON body
 * and posts it, closing the screen when the server answers with state "0".
 */
package com.pelvetec.xyj.main.usercent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends BaseActivity implements View.OnFocusChangeListener {
	
	public static final String TAG = AddressEditActivity.class.getSimpleName();
	
	private EditText etIdCard;
	private EditText etName;
	private EditText etMobile;
	private EditText etAddress;
	private EditText etPostcode;
	private TextView tvProvinceName;
	private TextView tvCityName;
	private TextView tvCountyName;
	private LinearLayout idCardLayout;
	/**
	 * Record passed as a JSON string in edit mode; it is only assigned in the "Edit" branch of
	 * init, so it stays null when adding.
	 */
	private JSONObject data;
	/**
	 * Built by initSubmitData just before the flag 4 request, which sends it as the "param" entry.
	 */
	private JSONObject submitData;
	private String witch;/* for判断是编辑界面还是新加界面 */
	
	
	/**
	 * Selected area ids start empty so checkNotEmptyStr fails until a choice is made; they are
	 * reset to "" whenever a higher level changes.
	 */
	private String provinceId="";
	private String cityId="";
	private String countyId="";
	
	/**
	 * Filled by AddressEditTask.resultCallBack and read by showMyDialog; each map carries at least
	 * "id" and "title".
	 */
	private List<Map<String, Object>> provinceData;
	private List<Map<String, Object>> cityData;
	private List<Map<String, Object>> countyData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this line
		// must come first.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_member_address_edit);
		
		init();
		
	}
	
	
	private void init() {
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		idCardLayout=(LinearLayout) findViewById(R.id.id_card_layout);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/* 获取Intent */
		Intent intent = getIntent();
		witch = intent.getStringExtra("witch");
		if (witch.equals("Edit")) {
			try {
				titleTV.setText(getString(R.string.address_edit_address));
				String jsonStr=intent.getStringExtra("jSONObString");
				// A parse failure only prints the stack trace, leaving data unset.
				data = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			titleTV.setText(getString(R.string.address_add_address));
		}
		
		// Views are bound and edit-mode fields filled first, then the three lists are created,
		// then the top-level provinces are requested with parent id "0".
		initView(); // 绑定数据
		initData();
		httpPost(1,"0",""); 
	}
	
    private void initData() {
    	provinceData = new ArrayList<Map<String, Object>>();
    	cityData = new ArrayList<Map<String, Object>>();
    	countyData= new ArrayList<Map<String, Object>>();
	}
    
    
	/**
	 * flag selects the request: 1, 2 and 3 fetch the areas under id (provinces, cities, counties),
	 * 4 posts submitData to the address endpoint; msg becomes the task's loading message.
	 */
	private void httpPost(int flag,String id,String msg) {
		RequestParams params = new RequestParams();
		JSONObject param=new JSONObject();
		String realUrl="";
		try {
			if(flag==1||flag==2||flag==3){
				param.put("pid", id);
				params.put("param", param);
				realUrl="common/999999/area/list";
				
			}
			if(flag==4){
				params.put("param", submitData);
				realUrl="common/999999/address/opt";
			}
			AddressEditTask task=new AddressEditTask(this,flag,msg);
			// The parent id is kept on the task so its callback can tell whether the response
			// still matches the current selection.
			task.pid=id;
			ConnectUtil.postRequest(this, realUrl, params, task);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		etIdCard=(EditText) findViewById(R.id.address_edit_id_card);
		etIdCard.setOnFocusChangeListener(this);
		etName = (EditText) findViewById(R.id.address_edit_user);
		etName.setOnFocusChangeListener(this);
		etMobile = (EditText) findViewById(R.id.address_edit_mobile);
		etMobile.setOnFocusChangeListener(this);
		etAddress = (EditText) findViewById(R.id.address_edit_addr);
		etAddress.setOnFocusChangeListener(this);
		etPostcode = (EditText) findViewById(R.id.address_edit_postcode);
		etPostcode.setOnFocusChangeListener(this);
		tvProvinceName = (TextView) findViewById(R.id.address_edit_province);
		tvCityName = (TextView) findViewById(R.id.address_edit_city);
		tvCountyName = (TextView) findViewById(R.id.address_edit_area);

		try {
			if (witch.equals("Edit")) {
					etName.setText(String.valueOf(data.get("name")));
					etMobile.setText(String.valueOf(data.get("mobile")));
	
					// Province id 173 hides the ID-card row; any other province shows it and
					// restores the stored number.
					if(!data.getString("province").equals("173")){
						idCardLayout.setVisibility(View.VISIBLE);
						etIdCard.setText(String.valueOf(data.get("idcard")));
					}else{
						idCardLayout.setVisibility(View.GONE);						
					}
					etAddress.setText(String.valueOf(data.get("address")));
					etPostcode.setText(String.valueOf(data.get("postcode")));
					tvProvinceName.setText(String.valueOf(data.get("province_text")));
					tvCityName.setText(String.valueOf(data.get("city_text")));
					tvCountyName.setText(String.valueOf(data.get("county_text")));
					// Restoring the stored ids lets an unchanged address pass the empty-selection
					// checks without opening the pickers again.
					provinceId=data.getString("province");
					cityId=data.getString("city");
					countyId=data.getString("county");
					// Preloads the city and county lists for the stored province and city, so
					// those pickers have entries before the user changes anything.
					httpPost(2,data.getString("province"),"");
					httpPost(3,data.getString("city"),"");
			} else if (witch.equals("Add")) {
				// 添加  不加载数据
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * With an empty list only a toast is shown and no dialog opens; otherwise each entry's "title"
	 * becomes a dialog row and the TextView matching type receives the chosen title.
	 */
	private void showMyDialog(final List<Map<String, Object>> list,final String type) {
		int len=list.size();
		if(len==0){
			Tshow.showShort(getApplicationContext(), getString(R.string.address_location_null));
			return ;
		}
		String[] s=new String[len];
		
		for (int i = 0; i < len; i++) {
			s[i]=(String) list.get(i).get("title");
		}
		if(type.equals("province")){
			getData(list,type,s,tvProvinceName);
		}else if(type.equals("city")){
			getData(list, type, s, tvCityName);
		}else if(type.equals("county")){
			getData(list, type, s, tvCountyName);
		}
	}
	
	//设置点击事件
	private void getData(final List<Map<String, Object>> list,final String type,String[] s,final TextView view) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.address_edit_choose))
		.setSingleChoiceItems(s, -1,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// String.valueOf turns the id into text whatever JSON type it was parsed
						// as, so it can be compared with the stored id strings.
						final String id = String.valueOf(list.get(which).get("id"));
						view.setText((String) list.get(which).get("title"));
						// The lists below are cleared before the new request, so entries of the old
						// parent do not remain while the new list loads.
						if(type.equals("province")){
							//点击省级选项 
							provinceId=id;
							cityData.clear();
							countyData.clear();
							tvCityName.setText("");
							tvCountyName.setText("");
							cityId="";
							countyId="";
							httpPost(2,id,"");
							
							//根据省份ID是否为 澳门 id 173  判断是否显示身份证号码
							if (provinceId.equals("173")) {
								idCardLayout.setVisibility(View.GONE);
							} else {
								idCardLayout.setVisibility(View.VISIBLE);
							}
						}else if(type.equals("city")){
							//点击市级选项
							cityId=id;
							countyData.clear();
							httpPost(3,id,"");
							tvCountyName.setText("");
							countyId="";
						}else if(type.equals("county")){
							//点击区级选项 
							countyId=id;
							
						}   
						dialog.dismiss();
					}
				}).show();
	}

	public void provinceHandler(View view) {
		// The pressed view goes back to the normal background before its picker opens.
		setViewBg(view,false);
		showMyDialog(provinceData,"province");
	}

	public void cityHandler(View view) {
		setViewBg(view,false);
		showMyDialog(cityData,"city");
	}

	public void areaHandler(View view) {
		setViewBg(view,false);
		showMyDialog(countyData,"county");
	}

	public void okHandler(View view) {
		try {
			initSubmitData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initSubmitData() throws JSONException{	
		// Checks run left to right and stop at the first false, so only one toast appears; for
		// example an empty name stops the chain before the province is checked.
		if (checkNotEmptyView(etName,true) && checkStrIllegalCharacter(etName, true)
				&& checkNotEmptyStr(provinceId,tvProvinceName,true)
				&& checkNotEmptyStr(cityId,tvCityName,true)
				&& checkNotEmptyStr(countyId,tvCountyName,true)
				&& checkNotEmptyView(etAddress,true) && checkStrIllegalCharacter(etAddress,false)
				&& checkNotEmptyView(etMobile,true) && checkPhone(true) 
				&& checkIdCard(true) && checkPostCode(etPostcode)) {
			submitData=new JSONObject();
			// mid is read from the shared application instance.
			submitData.put("mid", BaseMainApp.getInstance().mid);
			submitData.put("name", etName.getText().toString());
			submitData.put("mobile", etMobile.getText().toString());
			submitData.put("idcard", etIdCard.getText().toString());
			submitData.put("postcode", etPostcode.getText().toString());
			submitData.put("address", etAddress.getText().toString());
			submitData.put("province", provinceId);
			submitData.put("city", cityId);
			submitData.put("county", countyId);
			// Edit mode sends type 2 plus the record's "id" as caId; any other mode sends type 1.
			if (witch.equals("Edit")) {
				submitData.put("caId", data.getString("id"));
				submitData.put("type", 2);
			}else{
				submitData.put("type", 1);
			}
			httpPost(4,"",getString(R.string.submit_tip));
		}
	}
	
	public void backHandler(View view) {
		finish();
	}
	

	/**
	 * One instance per request; flag and pid tie the response back to the request that produced
	 * it.
	 */
	private class AddressEditTask extends AsyncCallBack{

		private int flag;
		private String msg;
		private String pid;
		
		public AddressEditTask(Context context,int flag,String msg) {
			super(context);
			this.flag=flag;
			this.msg=msg;
		}
		@Override
		public String getLoadingMsg() {
			// Returns the text given at creation: empty for area lists, the submit tip for flag 4.
			return msg;
		}
		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				
				// Provinces are appended with no pid check or clearing, since they are requested
				// once from init.
				if(flag==1){
					JSONArray array=object.getJSONArray("areaList");
					provinceData.addAll(BasicTool.jsonArrToList(array.toString()));
				}else if(flag==2){
					// Stale-response guard: if the user picks province A and then B before A's
					// cities arrive, A's response carries pid A, which no longer equals provinceId
					// B, so it is dropped.
					if(!pid.equals(provinceId)){
						return;
					}
					JSONArray array=object.getJSONArray("areaList");
					cityData.clear();
					cityData.addAll(BasicTool.jsonArrToList(array.toString()));
				}else if(flag==3){
					if(!pid.equals(cityId)){
						return;
					}
					JSONArray array=object.getJSONArray("areaList");
					countyData.clear();
					countyData.addAll(BasicTool.jsonArrToList(array.toString()));
				}else if(flag==4){
					String state = object.getString("state");
					// State "0" closes the screen and "1" shows the server's msg; any other state
					// does nothing.
					if (state.equals("0")) { // 成功 .返回列表界面
						finish();
					} else if (state.equals("1")) {
						Tshow.showShort(AddressEditActivity.this, object.getString("msg"));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	private boolean checkPostCode(EditText et) {
		boolean result=true;
		// An empty postcode passes; only a non-empty value is checked with BasicTool.isPostcode.
		if(BasicTool.isNotEmpty(et) && !BasicTool.isPostcode(et.getText().toString().trim())){
			Toast.makeText(this, getString(R.string.address_postcode_error), 2000).show();
			result = false;
		}
		return result;
	}
	
	
	public boolean checkStrIllegalCharacter(EditText et,boolean isName) {
		boolean isValue=false;
		String editable=et.getText().toString();
		String filtered=BasicTool.stringFilterIllegalCharacter(editable.toString());
		// The filtered copy differs from the input only when the filter removed something, so any
		// change counts as an illegal character; isName picks which message is shown.
		if(editable.equals(filtered)){
			isValue = true;
		}else if(isName){
			Toast.makeText(this, getString(R.string.address_name_illegal_character), 2000).show();
		}else{
			Toast.makeText(this, getString(R.string.address_arr_illegal_character), 2000).show();
		}
		return isValue;
	}
	
	
	/** 
	 * 验证身份证号码
	 */
	
	private boolean checkIdCard(boolean isToast) {
		boolean result=false;
		// Outside province 173 the ID card must be non-empty and pass BasicTool.isIdCard; with 173
		// it always passes.
		if(!provinceId.equals("173") && "".equals(etIdCard.getText().toString())){
			if(isToast){
				Toast.makeText(this, getString(R.string.address_id_card_id), 2000).show();
			}
			setViewBg(etIdCard,true);
		}else if(!provinceId.equals("173")&&!BasicTool.isIdCard(etIdCard.getText().toString())){
			if(isToast){
				Toast.makeText(this, getString(R.string.address_id_card_format_wrong), 2000).show();
			}
			setViewBg(etIdCard,true);
		}else{
			result=true;
		}
		return result;
	}

	

	/** 
	 * 验证电话号码格式
	 */
	
	private boolean checkPhone(boolean isToast) {
		boolean result=false;
		// The phone rule depends on the province: 173 uses BasicTool.isMacaoCellphone, any other
		// id (including none chosen) uses BasicTool.isCellphone, on the trimmed text.
		if(provinceId.equals("173")){//若为澳门用户与往常验证一致
			if(!BasicTool.isMacaoCellphone(etMobile.getText().toString().trim())){
				if(isToast){
					Toast.makeText(this, getString(R.string.register_phone_error), 2000).show();
				}
				setViewBg(etMobile,true);
			}else{
				result=true;
			}
		}else{//若外地用户需要设置	 
			if(!BasicTool.isCellphone(etMobile.getText().toString().trim())){
				if(isToast){
					Toast.makeText(this, getString(R.string.register_phone_error), 2000).show();
				}	
				setViewBg(etMobile,true);
			}else{
				result=true;
			}
		}
		return result;
	}


	
	/** 
	 * 判断控件输入内容是否为空
	 */
	
	private boolean checkNotEmptyView(TextView view,boolean isToast) {
		boolean result=true;
		// The toast text is picked by view id and exists only for the name, mobile and address
		// fields, which are the only views passed here.
		if(!BasicTool.isNotEmpty(view)){
			if(isToast){
				int errorStrId=0;
				switch (view.getId()) {
				case R.id.address_edit_user:
					errorStrId=R.string.address_name_null;
					break;
				case R.id.address_edit_mobile:
					errorStrId=R.string.address_call_null;
					break;
				case R.id.address_edit_addr:
					errorStrId=R.string.address_detail_null;
					break;
				default:
					break;
				}
				Toast.makeText(this,getString(errorStrId), 2000).show();
			}
			setViewBg(view,true);
			result=false;
		}
		return result;
	}

	
	/** 
	 * 验证输入字符串是否为空
	 */
	
	private boolean checkNotEmptyStr(String value,View view,boolean isToast) {
		boolean result=true;
		// Used for area ids, which are text fields rather than views; the message is chosen from
		// the province, city or area view id.
		if(!BasicTool.isNotEmpty(value)){
			if(isToast){
				int errorStrid=0;
				switch (view.getId()) {
				case R.id.address_edit_province:
					errorStrid=R.string.address_detail_null_province;
					break;
				case R.id.address_edit_city:
					errorStrid=R.string.address_detail_null_city;
					break;
				case R.id.address_edit_area:
					errorStrid=R.string.address_detail_null_county;
					break;
				default:
					break;
				}
				Toast.makeText(this, getString(errorStrid), 2000).show();
			}
			setViewBg(view,true);
			result=false;
		}
		return result;
	}
	
	
	/** 
	 * 焦点变换时，设置控件背景图
	 */
	
	private void setViewBg(View v,boolean isError) {
		// edittext_shape4 marks an error and edittext_shape3 the normal state.
		if(isError){
			v.setBackgroundResource(R.drawable.edittext_shape4);
		}else{
			v.setBackgroundResource(R.drawable.edittext_shape3);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			setViewBg(v,false);
		}else{
			// Despite its name, this variable holds true when the field passes, because it takes
			// the check results directly; a false result triggers the error background. Mobile is
			// checked for format only when it is non-empty.
			boolean isError=true;//判断输入内容是否有误
			switch (v.getId()) {
			  case R.id.address_edit_user:
					isError=checkNotEmptyView(etName,false);
					break;
	
			  case R.id.address_edit_mobile:
					isError=checkNotEmptyView(etMobile,false);
					if(isError){
						isError=checkPhone(false);
					}
					break;
			  case R.id.address_edit_addr:
					isError=checkNotEmptyView(etAddress,false);
					break;
			  case R.id.address_edit_id_card:
					isError=checkIdCard(false);
					break;
			  default:
					break;
			}
			if(!isError){//如果为false,输入内容有误
				setViewBg(v,true);
			}
		}
	}
	
}
