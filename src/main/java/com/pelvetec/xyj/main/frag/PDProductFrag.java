/*
 * Shows one product's details: it reads the product id from the "data" argument, posts a product
 * request, and when the response arrives copies its fields onto the host ProductDetailsActivity,
 * fills the related-products grid, builds the spec-selection dialog and sets the name. The chosen
 * specs live in skuData, one map per attribute. Each change matches the chosen attrId/attrValId
 * pairs against newSkuList in activity.pObject, and a match updates the price, the stock, the sku
 * id, the count label and the image pager. The dialog's buttons change activity.pCount between 1
 * and the stock, then hand off to the activity's pay or add. The pager's timer is stopped on pause
 * and restarted on resume.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseData;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.utils.PDViewPageDataHandler;
import com.app.librock.view.edit.FlowRadioGroup;
import com.pelvetec.xyj.common.cusview.MyGridView;
import com.pelvetec.xyj.common.listener.PDViewPageDotsListener;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.Tshow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品订单详情的商品详情界面或商品套餐详情页
 * 
 */
public class PDProductFrag extends BaseFragment implements View.OnClickListener, ShareInterface {

	private View view;//根View
	private ProductDetailsActivity activity;
	/**
	 * Drives the image pager's dots and timer; it is replaced whenever the images change, and the
	 * old one is stopped first.
	 */
	private PDViewPageDotsListener pageDotsListener = null;
	private ViewPager pager;//商品图片ViewPager
	/**
	 * One dot per image; after the first fill the same list is cleared and refilled instead of
	 * replaced.
	 */
	private List<ImageView> dots = null;//当前商品图片dotViews
	private TextView priceTV,selectTV,shareBtn;//商品价格textView,已选几项textView,分享按钮
	private LayoutInflater inflater;
	private CommAdapter<String> adapter;
	/**
	 * Passed to the adapter on the first fill; later fills clear and refill it in place and then
	 * notify the adapter.
	 */
	private List<Map<String,Object>> gridViewData;
	private Dialog dialog;	
	private View skuView;//规格选择view
	private TextView skunumTV,skuPrice,skuStorage;//规格dialog数量TV,规格dialogSKU_Price,规格dialogStorage
	private TextView skuSkuView;
	/**
	 * One map per spec attribute, at the same index as in skuAttrs and as the id of its row view,
	 * holding attrId, attrName and the chosen attrValId/attrValName.
	 */
	private List<Map<String,String>> skuData;//规格默认数据
	/**
	 * True until the first price/selection refresh, which uses the default-selection label; every
	 * later refresh uses the normal label.
	 */
	private boolean isFirstSelect=true;
	private String pid;
	private JSONArray skuAttrs;//商品规格信息
	/**
	 * Set once a product response (flag 1) has been received, before setDataToView runs; read
	 * through isClickFlag.
	 */
	private boolean clickFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.frag_product, container, false);
		// Initialised here so that showShare can open the share panel later.
		ShareSDK.initSDK(getActivity());
		// Must run after view is assigned, because cusInit looks up its children.
		initView();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initView(){
		// Many fields of the host activity are read and written below, so the host must be a
		// ProductDetailsActivity.
		this.activity = (ProductDetailsActivity) getActivity();
		Bundle bundle = getArguments();
		try {
			// The "data" argument must be JSON with a "Pid" key; otherwise the exception is
			// printed and no request is sent.
			JSONObject pDataObj = new JSONObject(bundle.getString("data"));
			pid = pDataObj.getString("Pid");
			inflater=LayoutInflater.from(getActivity());
			// The pager, selection label and share button must be found before the response
			// handler fills them.
			cusInit();
			httpPost(1,getString(R.string.loading_tip));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 自定义组件初始化
	 */
	private void cusInit(){
		ComParamsSet.setPDProductHeight(getActivity(), (RelativeLayout) view.findViewById(R.id.frag_main_border));
		pager=(ViewPager) view.findViewById(R.id.viewPagerTopShow);//图片ViewPager
		selectTV=(TextView) view.findViewById(R.id.details_select);//已选几项选择
		shareBtn=(TextView) view.findViewById(R.id.product_share);
	}
	
	/**
	 * 网络请求
	 * @param tag
	 * @param msg
	 */
	private void httpPost(int tag,String msg) {
		// tag 1 sends the product id; tag 2 sends the member id with type 1. Only tag 1 responses
		// are processed in DetailsTask.
		RequestParams params = new RequestParams();
		JSONObject paramObj;
		try {
			paramObj = new JSONObject();
			String url = "";
			if (tag == 1) {
				paramObj.put("pid", pid);
				params.put("param", paramObj);
				url = "productoneapi/999999/productbyid/list";
			} else if (tag == 2) {
				paramObj.put("mid",BaseMainApp.getInstance().mid);
				paramObj.put("type",1);				
				params.put("param", paramObj);
				url = "common/999999/giveCapital";
			}
			// The task keeps the tag so that its callback can tell which request answered.
			this.postRequest(getActivity(), url, params,new DetailsTask(getActivity(), tag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取数据并修改View显示值
	 * @param data
	 */
	private void setDataToView(JSONObject data){
		try {
			// skuAttrs must be set before initDialog, which reads it through showSkudata. Any
			// missing key below throws, and every later step is skipped, including the dialog and
			// the share listener.
			skuAttrs = data.getJSONArray("skuAttrs");
			activity.activeType=data.getString("activeType");
			activity.shopName=data.getString("shopName");
			activity.shopId=data.getString("shopId");
			
			activity.productId=data.getString("productId");
			activity.companyId=data.getString("companyId");
			activity.shareImageUrl=data.getString("product_logo");			
			// Runs only after activeType and the ids above are stored on the activity.
			activity.initBtn();
			
			JSONArray gArray=data.getJSONArray("groupRelProduct");//查看更多
			setDataForgridView(gArray);
			// Needs activeType and shareImageUrl, which were stored above.
			initDialog();
			
			setValueForView(data);		
			// Attached only after loading, so showShare has shareImageUrl and pid.
			shareBtn.setOnClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当列表查看更多rArrays长度大于0时才填充GridView
	 * @param rArrays 需要转换的数组
	 */
	private void setDataForgridView(JSONArray rArrays){
		// An empty array leaves the grid and its old data unchanged.
		int lenth=rArrays.length();
		if (lenth>0) {
			if (gridViewData==null) {
				gridViewData = BasicTool.jsonArrToList(rArrays.toString());
			} else {
				gridViewData.clear();
				gridViewData.addAll(BasicTool.jsonArrToList(rArrays.toString()));
			}
			
			MyGridView mGridView = (MyGridView) view.findViewById(R.id.details_look_see);
			if (adapter==null) {
				adapter=AdapterParse.getPDLookAdapter(getActivity(),gridViewData);
				mGridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
			// Set on every fill; each new listener replaces the previous one.
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					try {
						// The clicked row map is turned back into JSON and passed as "data" to a
						// new ProductDetailsActivity.
						Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
						Intent intent=new Intent(getActivity(), ProductDetailsActivity.class);
						intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * setValueForView(非GridView部分)
	 * @param dataObj
	 * @throws JSONException
	 */
	private void setValueForView(JSONObject dataObj) throws JSONException{	
		TextView nameTV=(TextView) view.findViewById(R.id.product_name);
		activity.productName=dataObj.getString("name");
		nameTV.setText(activity.productName);

		RelativeLayout skuLayout=(RelativeLayout) view.findViewById(R.id.details_select_layout);
		skuLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// initDialog runs before setValueForView inside setDataToView, so dialog is set by
				// the time the row can be clicked.
				dialog.show();
			}
		});		
	}

	/**
	 * 获取幻灯片图片列表数据并调用VP显示
	 * @param rArray json幻灯片图片数组
	 */
	private void advDataHandler(JSONArray rArray){
		// An empty image array keeps the current pager content.
		int length = rArray.length();
		if (length>=1) {
			LinearLayout pointLinear=(LinearLayout) view.findViewById(R.id.frag_main_dot_border);
			PDViewPageDataHandler vpDataHandler = new PDViewPageDataHandler(getActivity(),pointLinear);
			// BaseData.imageViews is static and shared; after the first fill it is refilled in
			// place.
			if (BaseData.imageViews == null) {
				BaseData.imageViews = vpDataHandler.getImgList(rArray, length);
			} else {
				BaseData.imageViews.clear();
				BaseData.imageViews.addAll(vpDataHandler.getImgList(rArray, length));
			}
			if (dots==null) {
				dots = vpDataHandler.getDots(length);
			} else {
				dots.clear();
				dots.addAll(vpDataHandler.getDots(length));
			}
			pager.setAdapter(new ViewPageAdapter(BaseData.imageViews));//设置填充ViewPager页面的适配器
			// The old listener's timer is stopped before it is replaced, so only one timer drives
			// the pager.
			if (pageDotsListener != null) {
				pageDotsListener.timeStop();
			}
			pageDotsListener = new PDViewPageDotsListener(dots, pager, null, null);//设置一个监听器，当ViewPager中的页面改变时调用
			pager.setOnPageChangeListener(pageDotsListener);
			pageDotsListener.timeStart();
		}
	}
	
	/**
	 * 初始化商品规格选择Dialog
	 */
	private void initDialog(){
		// Each call inflates a fresh view and creates a new Dialog; the size labels are re-bound
		// to that view.
		skuView= inflater.inflate(R.layout.layout_product_details_sku, null);
		
		LinearLayout suk_layout=(LinearLayout) skuView.findViewById(R.id.sku_layout);
		suk_layout.removeAllViews();
		skunumTV = (TextView) skuView.findViewById(R.id.sku_num);
		skuPrice = (TextView) skuView.findViewById(R.id.sku_price);
		skuStorage = (TextView) skuView.findViewById(R.id.sku_storage);
		skuSkuView = (TextView) skuView.findViewById(R.id.sku_suk_string);		
		
		dialog = new Dialog(activity, R.style.Theme_dialog);
		dialog.setContentView(skuView);

		ImageView cancelBtn = (ImageView) skuView.findViewById(R.id.sku_cancel);
		ImageView jianBtn = (ImageView) skuView.findViewById(R.id.sku_jian);
		ImageView jiaBtn = (ImageView) skuView.findViewById(R.id.sku_jia);		
		ImageView logImageView = (ImageView) skuView.findViewById(R.id.sku_img);
		BaseApplication.imageLoader.displayImage(activity.shareImageUrl,logImageView, BaseApplication.productListOptions);
		
		TextView addBtn = (TextView) skuView.findViewById(R.id.sku_add);
		TextView buyBtn = (TextView) skuView.findViewById(R.id.sku_buy);
		
		// The add button appears only when activeType is "0"; any other value hides it.
		if(!activity.activeType.equals("0"))
			addBtn.setVisibility(View.GONE);
		else
			addBtn.setOnClickListener(this);		
		
		cancelBtn.setOnClickListener(this);
		jianBtn.setOnClickListener(this);
		jiaBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);

		try {
			// Builds the attribute rows and runs the first SKU match, which fills the price, the
			// stock and the labels.
			showSkudata(suk_layout);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * DialogView中规格信息的填充
	 * @param suk_layout  规格信息的填充ViewGroup
	 * @throws JSONException
	 */
	private void showSkudata(LinearLayout suk_layout) throws JSONException {
		// With no attributes, skuData is not rebuilt and no match runs, so price and stock are not
		// set here.
		int sLength = skuAttrs.length();
		if (sLength > 0) {
			skuData = new ArrayList<Map<String, String>>();
			setSkuItem(inflater, suk_layout,sLength);
			// The rows now hold their default choices (mainSku "1"), so the first match uses
			// those.
			setDataFromSku();
		}
	}
	
	/**
	 * 给规格View赋值
	 * @param inflater
	 * @param suk_layout
	 * @param sLength
	 * @throws JSONException
	 */
	@SuppressLint("InflateParams")
	private void setSkuItem(LayoutInflater inflater,LinearLayout suk_layout,int sLength) throws JSONException {
		for (int i = 0; i < sLength; i++) {
			Map<String, String> map = new HashMap<String, String>();
			View view = inflater.inflate(R.layout.item_sku, null);			
			JSONObject skuObject = skuAttrs.getJSONObject(i);
			TextView skuTV = (TextView) view.findViewById(R.id.sku_sku);
			String attrName = skuObject.getString("attrName");
			skuTV.setText(attrName);
			view.setTag(attrName);
			// The check listener reads this id back from the button's grandparent and uses it to
			// find the map at the same index in skuData, which is added at index i below.
			view.setId(i);
			map.put("attrId", skuObject.getString("attrId"));
			map.put("attrName", attrName);
			
			FlowRadioGroup group = (FlowRadioGroup) view.findViewById(R.id.sku_sku_layout);
			group.removeAllViews();
			JSONArray sukArray = skuObject.getJSONArray("attrValNames");// 获取规格
			int attrLength = sukArray.length();
			setSkuButton(inflater, map, group, sukArray,attrLength);			
			skuData.add(map);
			suk_layout.addView(view);
		}
	}
	
	/**
	 * 为规格值添加单选按钮，选中项写入skuData
	 * @param inflater
	 * @param map
	 * @param group
	 * @param sukArray
	 * @param attrLength
	 * @throws JSONException
	 */
	private void setSkuButton(LayoutInflater inflater,Map<String, String> map,FlowRadioGroup group,JSONArray sukArray,int attrLength) throws JSONException {
		for (int j = 0; j < attrLength; j++) {
			RadioButton button = (RadioButton) inflater.inflate(R.layout.item_sku_radiobuttom, group,false);
			JSONObject attObject = sukArray.getJSONObject(j);
			button.setText(attObject.getString("attrValName"));
			button.setTag(attObject.getString("attrValId"));
			// A value with mainSku "1" is the preselected default. If none is "1", the map has no
			// attrValId and its key reads like "5,null".
			if (attObject.getString("mainSku").equals("1")) {
				button.setChecked(true);
				map.put("attrValId", attObject.getString("attrValId"));
				map.put("attrValName", attObject.getString("attrValName"));
			} else {
				button.setChecked(false);
			}
			// A check clears every sibling by hand, stores the new value in this row's skuData map
			// and runs the match again. Unchecking the siblings calls this listener with isChecked
			// false, which does nothing.
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if (isChecked) {
								FlowRadioGroup group = (FlowRadioGroup) buttonView.getParent();
								int childCount = group.getChildCount();
								for (int i = 0; i < childCount; i++) {
									RadioButton button2 = (RadioButton) group.getChildAt(i);
									if (button2 == buttonView) {
										// 表示要改变成选中状态
									} else {
										button2.setChecked(false);
									}
								}
								LinearLayout vv = (LinearLayout) buttonView.getParent().getParent();
								int m = vv.getId();
								skuData.get(m).put("attrValId", buttonView.getTag().toString());
								skuData.get(m).put("attrValName",buttonView.getText().toString());
								setDataFromSku();
							}
						}
			});
			group.addView(button);
		}
	}
	
	/**
	 * 从规格信息中获取数据
	 * @param skuObject
	 * @throws JSONException
	 */
	private void setDataFromSku(JSONObject skuObject) throws JSONException {
		// The source of price and stock depends on activeType: "0" uses the sku's price/storage,
		// "1" uses the product's activePrice/activeStock, and "2" uses the sku's
		// activityPrice/activityStock. Any other value keeps the previous values.
		if(activity.activeType.equals("0")) {			
			activity.price=skuObject.getDouble("price");
			activity.storage=skuObject.getInt("storage");
		} else if(activity.activeType.equals("1")) {
			activity.price=activity.pObject.getDouble("activePrice");
			activity.storage=activity.pObject.getInt("activeStock");
		} else if(activity.activeType.equals("2")) {
			activity.price=skuObject.getDouble("activityPrice");
			activity.storage=skuObject.getInt("activityStock");
		}		
		// Looked up only once, on first use.
		if(priceTV==null)
			priceTV=(TextView) view.findViewById(R.id.product_price);
		priceTV.setText(activity.price+"");
		skuPrice.setText("MOP " + activity.price);
		skuStorage.setText(activity.getString(R.string.PD_Stock)+ activity.storage + getString(R.string.PD_PCS));
		// Example: Color/Red and Size/L give the label, a space, then "Color:Red Size:L ".
		int lenth = skuData.size();		
		String skutemp;
		if (isFirstSelect) {
			skutemp=getString(R.string.details_select_default) + " ";
			isFirstSelect = false;
		} else {
			skutemp=getString(R.string.details_select) + " ";
		}
		
		activity.skuString="";
		for (int i = 0; i < lenth; i++) {
			Map<String, String> map = skuData.get(i);
			activity.skuString += (map.get("attrName") + ":" + map.get("attrValName") + " ");
		}
		selectTV.setText(skutemp + activity.skuString);
		skuSkuView.setText(skutemp+activity.skuString);
	}
	
	/**
	 * 从规格信息中获取数据
	 */
	private void setDataFromSku() {
		try {
			// Every spec attribute in skuData is matched. Each key is "attrId,attrValId". For
			// example "5,12" and "7,30" match a compareIds of either "5,12||7,30" or "7,30||5,12".
			List<String> attrKeys = new ArrayList<String>();
			for (Map<String, String> m : skuData)
				attrKeys.add(m.get("attrId") + "," + m.get("attrValId"));
			// activity.pObject is set in DetailsTask before setDataToView, so it is present when
			// the dialog's first match runs.
			JSONArray skuArrays = activity.pObject.getJSONArray("newSkuList");
			for (int i = 0; i < skuArrays.length(); i++) {
				JSONObject skuObject = skuArrays.getJSONObject(i);
				String compareIds = skuObject.getString("compareIds");
				List<String> parts = Arrays.asList(compareIds.split("\\|\\|"));
				// The sizes must be equal: key "5,12" alone does not match "5,12||7,30". Every
				// matching entry is applied in list order, so the last one wins. With no match the
				// shown values stay as they were.
				if (parts.size() == attrKeys.size() && parts.containsAll(attrKeys)) {
					setDataFromNewSku(skuObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 改变了规格状态在此设置显示数据
	 * @param skuObject
	 * @throws JSONException
	 */
	private void setDataFromNewSku(JSONObject skuObject) throws JSONException {
		// A missing "imgList" or "id" throws before anything changes; the images are replaced
		// last.
		JSONArray imgArray = skuObject.getJSONArray("imgList");
		activity.skuId=skuObject.getString("id");
		setDataFromSku(skuObject);
		setNums();
		// Replaces the pager content with this SKU's images and restarts the dot timer.
		advDataHandler(imgArray);
	}
	
	/**
	 * 规格dialog中数量value的设置
	 */
	private void setNums() {
		skunumTV.setText(activity.pCount + "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sku_cancel: {
			dialog.dismiss();
			break;
		}
		case R.id.sku_jian: {
			// The count stays at 1 or more: pressing minus at 1 shows a toast instead.
			if (activity.pCount <= 1) {
				Tshow.showShort(activity, getString(R.string.toast_need_one));
			} else {
				activity.pCount--;
				setNums();
			}
			break;
		}
		case R.id.sku_jia: {
			// Plus stops at the stock: with stock 5 and count 5 a toast is shown; with count 4 the
			// count becomes 5.
			if (activity.storage <= activity.pCount) {
				Tshow.showShort(activity, getString(R.string.toast_no_p));
			} else {
				activity.pCount++;
				setNums();
			}
			break;
		}
		case R.id.sku_buy: {
			// A count equal to the stock is allowed; the dialog closes before pay is called.
			if (activity.storage < activity.pCount) {
				Tshow.showShort(activity, getString(R.string.toast_no_p));
			} else {
				dialog.dismiss();
				activity.pay(v);
			}
			break;
		}
		case R.id.sku_add: {
			if (activity.storage < activity.pCount) {
				Tshow.showShort(activity, getString(R.string.toast_no_p));
			} else {
				dialog.dismiss();
				activity.add(v);
			}
			break;
		}
		case R.id.product_share: {
			showShare();
			break;
		}
		default:
			break;
		}
	}
	
	private void showShare(){
		OnekeyShare oks = new OnekeyShare(this);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		// Uses the image loader's disc-cache file for the product logo as the local image.
		oks.setImagePath(BaseApplication.imageLoader.getDiscCache().get(activity.shareImageUrl).getPath());//imagePath
		oks.setImageUrl(activity.shareImageUrl);
		oks.setTitleUrl(activity.shareImageUrl);
		oks.setText(getString(R.string.share_text));
		oks.setUrl("http://www.shop.example/product.do?id=" + pid);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example/product.do?id=" + pid);
		oks.show(getActivity());
	}
	
	/**
	 * 异步请求数据类
	 */
	private class DetailsTask extends AsyncCallBack {
		/**
		 * flag is the request tag from httpPost; msg is the loading text.
		 */
		private int flag;
		private String msg;

		public DetailsTask(Context context, int flag, String msg) {
			super(context);
			this.flag = flag;
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return this.msg;
		}

		@Override
		public boolean isCancelable() {
			// Only the product load (flag 1) can be cancelled.
			return flag == 1 ? true : false;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				// Every response must contain a "data" object. Flag 2 responses are parsed only
				// this far.
				JSONObject dataObj = result.getJSONObject("data");
				if (flag == 1) {
					// Codes "1" to "4" each show a toast, but the data is still processed below.
					String state = dataObj.getString("msg");
					if ("1".equals(state))
						Toast.makeText(PDProductFrag.this.getActivity(),PDProductFrag.this.getString(R.string.details_login), 0).show();
					else if ("2".equals(state))
						Toast.makeText(PDProductFrag.this.getActivity(),PDProductFrag.this.getString(R.string.details_system_error), 0).show();
					else if ("3".equals(state))
						Toast.makeText(PDProductFrag.this.getActivity(),PDProductFrag.this.getString(R.string.details_no_order_info), 0).show();
					else if ("4".equals(state))
						Toast.makeText(PDProductFrag.this.getActivity(),PDProductFrag.this.getString(R.string.details_id_null), 0).show();

					// The copy is stored before setDataToView, because the SKU matching reads
					// newSkuList from activity.pObject.
					activity.pObject = new JSONObject(dataObj.toString());
					clickFlag = true;
					activity.shopTel = dataObj.getString("shopTel");
					activity.logisticsType = dataObj.getString("logisticsType");// 获取配送方式
					setDataToView(dataObj);
					// Called after every activity field above has been filled.
					activity.initDataFrag();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCompleted() {
		// A ShareInterface callback; it sends the tag 2 request only when a member id is present.
		if (BasicTool.isNotEmpty(BaseMainApp.getInstance().mid)) {
			httpPost(2, "");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the image timer that onPause stopped.
		if (pageDotsListener!=null) {
			pageDotsListener.timeStart();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-scroll while the fragment is not visible.
		if (pageDotsListener!=null) {
			pageDotsListener.timeStop();
		}
	}
	
	/**
	 * 查看点击Fragment界面时请求是否已经完成并成功获取了数据
	 */
	public boolean isClickFlag() {
		// False until a product response has been received.
		return clickFlag;
	}
	
}
