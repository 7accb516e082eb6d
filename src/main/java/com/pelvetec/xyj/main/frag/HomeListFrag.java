/*
 * Shows the home screen as a pull-to-refresh list with an auto-scrolling banner pager as its
 * header, filled from several requests to the same endpoint. A refresh posts the banner request
 * (flag 1) and the first list request (flag 3). Each reply comes back to a HomeTask that sends its
 * data to a handler keyed by flag. Flag 3 clears the shared row list before it rebuilds, and later
 * list requests only append, so the flags must run in chain order. The banner's page timer is
 * started and stopped with the fragment's resume and pause.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.HomeAdapter;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.bean.MoreListLayoutMessageModel;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.utils.ViewPageDataHandler;
import com.pelvetec.xyj.view.listener.ViewPageDotsListener;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.interfaces.ListGoToTopInterface;
import com.pelvetec.xyj.main.AdWebActivity;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.DecoratorViewPager;
import com.valvivia.lee.tool.lyh.view.DobleClick;
import com.valvivia.lee.tool.lyh.view.OnDoubleClickListener;
import com.valvivia.lee.tool.lyh.view.TouchEventDownUpInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, double-click, refresh, scroll-to-top and pager-touch listener, so each
 * callback below is wired to a view inside initView.
 */
public class HomeListFrag extends BaseFragment implements View.OnClickListener,OnDoubleClickListener,PullToRefreshLayout.OnRefreshListener,ListGoToTopInterface,TouchEventDownUpInterface{
	private View view = null;
	/**
	 * Row models shared by the adapter and every response handler; handlers add to it and then
	 * call updataList so the adapter redraws.
	 */
	private List<MoreListLayoutMessageModel> allList;
	private PullableListView mListview;
	private HomeAdapter mAdapter;
	private View advView;
	private DecoratorViewPager viewPagerTopShow;
	private ViewPageDotsListener pageDotsListener = null;
	/**
	 * Banner pages and indicator dots; both are rebuilt on each banner reply and stay null until
	 * the first non-empty one.
	 */
	private List<View> imageViews = null;
	private List<ImageView> dots = null;
	private PullToRefreshLayout refreshLayout;
	
	
	public static final Fragment newInstance() {
		Fragment m = new HomeListFrag();
		return m;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_home_list, container, false);
		// Runs after inflation because initView looks up children of the inflated view.
		initView();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load reuses the refresh path with a null layout, since no pull gesture started
		// it.
		onRefresh(null);
		
	}
	
	private void initView(){
		//菜单、搜索监听
		ImageView caidanBtn = (ImageView) view.findViewById(R.id.home_caidan);
		ImageView searchBtn = (ImageView) view.findViewById(R.id.home_search);
		ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
		
		caidanBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		DobleClick.registerDoubleClickListener(logoIv, this);
		
		initListView();
	}
	
	
	/**
	 * 初始化List控件
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initListView() {
		allList = new ArrayList<MoreListLayoutMessageModel>();
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.listLayout);
		mListview = (PullableListView) view.findViewById(R.id.listview);
		mListview.setPullDown(true);
		// Only pull-down refresh is enabled; loading more by pulling up is turned off for this
		// list.
		mListview.setPullUp(false);
		refreshLayout.setOnRefreshListener(this,true);
		
		// 初始化上方的滚动
		advView = LayoutInflater.from(getContext()).inflate(R.layout.item_frag_home_adv, null);
		viewPagerTopShow = (DecoratorViewPager) advView.findViewById(R.id.viewPagerTopShow);
		viewPagerTopShow.setTouchEventDownUpInterface(this);
		ComParamsSet.setHomeAdvHeight(getActivity(), viewPagerTopShow);
		mListview.addHeaderView(advView);
		
		// 设置文字内容数据
		mAdapter = new HomeAdapter(getActivity(), allList);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one for the banner header; a tap at position 3 reads allList index 2.
				// Only layout type 1 rows (single items from flags 4 and 5) react; type 0 two-item
				// rows do not.
				if (allList.get(position - 1).getLayoutType() == 1) {
					mAdapter.setItemOnClick(allList.get(position-1).getItemMap());
				}
			}
		});
	}
	
	@Override
	public void touchEventAction(int action) {
		// While a finger is down on the banner pager, list pull-down is turned off and it is
		// turned back on at up or cancel, so a drag on the pager does not start a refresh.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mListview.setPullDown(false);
			break;
		case MotionEvent.ACTION_UP:
			mListview.setPullDown(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			mListview.setPullDown(true);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Banner and list requests go out together; neither waits for the other.
		HttpPost(1);
		HttpPost(3);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Reloads only the list start; flag 3's reply clears the rows and starts the 4 and 5
		// requests again.
		HttpPost(3);
	}
	
	/**
	 * Maps a flag to a request key. Flags 1, 3, 4 and 5 all post to the same relative URL and
	 * differ only in the "key" value inside the "param" JSON.
	 */
	private void HttpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl="";
			if (flag == 1) { // 上方滚动图片
				object.put("key", "shuffling_index");
				params.put("param", object);
				relativeUrl="cmsad/999999/cmsadList";
			} else if (flag == 3) { // 首页列表数据
				object.put("key", "index_shop");
				params.put("param", object);
				relativeUrl="cmsad/999999/cmsadList";
			} else if (flag == 4) { // 新品上架数据
				object.put("key", "mobile_index2");
				params.put("param", object);
				relativeUrl="cmsad/999999/cmsadList";
			} else if (flag == 5) { // 爆款热卖数据
				object.put("key", "mobile_index3");
				params.put("param", object);
				relativeUrl="cmsad/999999/cmsadList";
			}
			postRequest(getActivity(),relativeUrl, params,new HomeTask(getActivity(),flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the flag of the request it was made for, so one class can route every reply to the
	 * right handler.
	 */
	private class HomeTask extends AsyncCallBack{
		private int flag;
		
		public HomeTask(Context context, int flag) {
			super(context, true);
			this.flag=flag;
		}
		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object=result.getJSONObject("data");
				// Data is handled only when the "data" object's state is the string "0"; any other
				// state shows its "msg" as a short toast.
				if (object.getString("state").equals("0")) {
					if(flag==1){ //首页展示广告
						advDataHandler(object);
					}else if(flag==3){
						// The list is cleared only on flag 3, because that reply starts a fresh
						// chain; flags 4 and 5 append behind its rows.
						if (allList != null)
							allList.clear();
						recommendHandler(object);
						// Sent only after flag 3's rows are added, so new-arrival items always
						// come after the recommended rows.
						HttpPost(4); //调用下个请求
					}else if(flag==4 || flag==5){
						newActivityListHandler(object,flag);
					}
				}else{
					Tshow.showShort(getActivity(), object.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public boolean isCancelable() {
			return true;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			refreshLayout.setNoDataView(false, true);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Every request in the chain calls refreshFinish(PullToRefreshLayout.SUCCEED), not only the last one.
			refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			// The chain goes on from flag 3's result, once the list is cleared, and from flag 4's
			// finish, so rows are appended in the order 3, 4, 5.
			if(flag == 4){
				HttpPost(5);
			}
		}
	}

	private void updataList() {
		// Redraws rows from allList and lets the list decide whether to show its empty state.
		mAdapter.notifyDataSetChanged();
		mListview.checkListViewNoDataFn();
	}
	
	/**
	 * Adds one clickable row per entry of "cmsdateList"; an empty array adds nothing and skips the
	 * redraw.
	 */
	private synchronized void newActivityListHandler(JSONObject object, int type) throws JSONException {
		JSONArray advArray = object.getJSONArray("cmsdateList");
		int len=advArray.length();
		if(len >= 1){
			List<Map<String, Object>> jData = BasicTool.jsonArrToList(advArray.toString());
			for (Map<String, Object> rh : jData) {
				// Tags each item with its source flag (4 or 5) so the adapter can tell the two
				// sections apart.
				rh.put("myTypeTitle", type);
				MoreListLayoutMessageModel hm = new MoreListLayoutMessageModel(1);
				hm.setItemMap(rh);
				allList.add(hm);
			}
			updataList();
		}
	}
	
	private void recommendHandler(JSONObject object) {
		try {
			JSONArray array=object.getJSONArray("cmsdateList");
			if (array.length() >0) {
				List<Map<String, Object>> mList = BasicTool.jsonArrToList(array.toString());
				int sizeAll = mList.size();
				int size = 2;
				// Packs items two per row. With 5 items, ceil(5 / 2.0) = 3 rows holding indices
				// [0,1], [2,3] and [4].
				int listSize = (int) Math.ceil(sizeAll * 1.0 / size);
				for(int i=0;i < listSize;i++){
					MoreListLayoutMessageModel hm = new MoreListLayoutMessageModel(0);
					List<Map<String, Object>> itemList=new ArrayList<Map<String,Object>>();
					// Starts at the row's first index and stops after two items or at the end of
					// the list, so the last row may hold one item.
					for (int j = size * i; j < sizeAll; j++) {
						itemList.add(mList.get(j));
						if (itemList.size() == 2)
							break;
		            }
					hm.setItemList(itemList);
					allList.add(hm);
				}
				updataList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Rebuilds the banner from "cmsdateList"; an empty array keeps the banner already shown.
	 */
	private void advDataHandler(JSONObject retObj) {
		JSONArray advArray;
		try {
			advArray = retObj.getJSONArray("cmsdateList");
		
			int len = advArray.length();
			if(len >= 1){
				if (imageViews != null) {
					imageViews.clear();
				}
				if (dots != null) {
					dots.clear();
				}
				// The old page listener's timer is stopped before the reference is dropped, so two
				// timers never scroll the pager together.
				if (pageDotsListener != null) {
					pageDotsListener.timeStop();
					pageDotsListener = null;
				}
				
				LinearLayout pointLinear = (LinearLayout) advView.findViewById(R.id.frag_main_dot_border);
				ViewPageDataHandler vpDataHandler = new ViewPageDataHandler(getActivity(), pointLinear);
				
				imageViews = vpDataHandler.getImgList(advArray, len);
				dots = vpDataHandler.getDots(len);
				
				viewPagerTopShow.setAdapter(new ViewPageAdapter(imageViews));
				// The new listener is stored in the field before its timer starts, so onPause and
				// onResume act on the current timer.
				viewPagerTopShow.setOnPageChangeListener(pageDotsListener = new ViewPageDotsListener(dots, viewPagerTopShow, null, null));
				pageDotsListener.timeStart();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_caidan:
			intent=new Intent(getActivity(), ThreeSelectActivity.class);
			intent.putExtra("type", "caidan");
			break;
			
		case R.id.home_search:
			intent=new Intent(getActivity(), ThreeSelectActivity.class);
			intent.putExtra("type", "search");
			break;
		}
		if(intent!=null){
			intent.putExtra("from", "home");
			startActivity(intent);
		}
	}
	
	/**
	 * Opens the target of a banner or list item by its "adLinkType": "1" opens "adLink" in the web
	 * activity and "2" opens product details. Any other value, or a missing key (read as "null"),
	 * opens nothing. Any exception is printed and swallowed.
	 */
	public static void setItemOnClick(Context context,Map<String, Object> item) {
		try {
			String adLink = String.valueOf(item.get("adLink"));
			String adLinkType=String.valueOf(item.get("adLinkType"));
			if(adLinkType.equals("1")){
				Intent intent = new Intent(context, AdWebActivity.class);
				intent.putExtra("url",adLink);
				context.startActivity(intent);
			}else if(adLinkType.equals("2")){ //商品详情
				Intent intent = new Intent(context,ProductDetailsActivity.class);
				// Copies "adLink" into "Pid" on the same map before it is serialized, so the
				// details screen gets the product id under that key.
				item.put("Pid", String.valueOf(item.get("adLink")));
				intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
				intent.putExtra("from", "homeAd");
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner auto-scroll only if a banner has been loaded.
		if (pageDotsListener != null) {
			pageDotsListener.timeStart();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner timer while the fragment is not visible.
		if (pageDotsListener != null) {
			pageDotsListener.timeStop();
		}
	}
	
	//双击事件监听
	@Override
	public void OnSingleClick(View v) {
	}

	@Override
	public void OnDoubleClick(View v) {
		// Double-tapping the logo scrolls the list back to its first position, the banner header.
		goToListTop();
	}
	
	@Override
	public void goToListTop() {
		mListview.smoothScrollToPosition(0);
	}
}
