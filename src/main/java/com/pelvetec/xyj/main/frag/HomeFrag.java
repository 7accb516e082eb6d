/*
 * Home screen that sends the menu, search, shake and button-grid taps to other screens. On
 * activity creation it posts four requests (flags 1, 3, 4, 5), and HomeTask routes each successful
 * reply by flag to a handler. Flag 1 fills the banner carousel, flag 3 the recommended grid, and
 * flags 4 and 5 fill one shared promotion list. The first of 4 or 5 to return creates that list's
 * adapter, and the other prepends (4) or appends (5). Type-4 rows therefore always come before
 * type-5 rows. The banner listener's timer starts when banner data arrives and is stopped in
 * onPause and started again in onResume.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.utils.ViewPageDataHandler;
import com.pelvetec.xyj.common.cusview.MyGridView;
import com.pelvetec.xyj.common.cusview.MyListView;
import com.pelvetec.xyj.common.cusview.ObservableScrollView;
import com.pelvetec.xyj.view.listener.ViewPageDotsListener;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.AdWebActivity;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.ShakeActivity;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.brand.BrandActivity;
import com.pelvetec.xyj.main.ecoupon.EcouponActivity;
import com.pelvetec.xyj.main.favorable.ActivityDetails;
import com.pelvetec.xyj.main.favorable.FavorableActivity;
import com.pelvetec.xyj.main.feature.FeatureActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.industry.IndustryActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.reserve.ReserveActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.Tshow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页fragment
 */
public class HomeFrag extends BaseFragment implements View.OnClickListener {
	private View view = null;
	private ObservableScrollView mScrollView;
	/**
	 * Set in onCreateView after initView; only the promotion-list click handler uses it.
	 */
	private MainActivity activity;
	
	private ViewPageDotsListener pageDotsListener = null;
	private ViewPager viewPager = null;
	private List<View> imageViews= null;
	private List<ImageView> dots = null;
	
	private MyListView mListView;
	private MyListView mActivityListView;
	
	private MyGridView mGridView;
	private View alphaView;
	private boolean isSetBackground = false;
	
	//摇一摇
	private LinearLayout linShake;
	private ImageView imgShake;
	
	private RelativeLayout titleLayout;
	
	public HomeFrag() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clearing both the disc and memory caches makes every image load again each time this
		// view is built.
		BaseApplication.imageLoader.clearDiscCache();
		BaseApplication.imageLoader.clearMemoryCache();
		
		view = inflater.inflate(R.layout.frag_home, container, false);
		// Cleared so a rebuilt view gets a new adapter on its first 4/5 reply, instead of adding
		// rows to the previous view's adapter.
		newActivityAdapter = null;
		initView();
		
		activity = (MainActivity)getActivity();
		return view;
	}

	private void initView() {
		ImageView caidanBtn = (ImageView) view.findViewById(R.id.home_caidan);
		ImageView searchBtn = (ImageView) view.findViewById(R.id.home_search);
		LinearLayout btnLayout = (LinearLayout) view
				.findViewById(R.id.home_btn_layout);
		mScrollView = (ObservableScrollView) view
				.findViewById(R.id.home_ScrollView);
		
		titleLayout = (RelativeLayout) view.findViewById(R.id.home_title);
		alphaView = view.findViewById(R.id.alphaView);
		
		mListView = (MyListView) view.findViewById(R.id.frag_main_listview);
		mActivityListView = (MyListView) view.findViewById(R.id.frag_main_activity_listview);
		mGridView = (MyGridView) view.findViewById(R.id.frag_main_gridview);
		linShake = (LinearLayout) view.findViewById(R.id.linShake);
		imgShake = (ImageView) view.findViewById(R.id.imgShake);
		ComParamsSet.setActivityListItemHeight(getActivity(), imgShake);
		
		
		linShake.setOnClickListener(this);
		caidanBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		setCliclListenterForChildView(btnLayout);

	}

	/**
	 * Each child of parentView must be a LinearLayout row holding at least three views. The first
	 * three in each row get this fragment as listener, and onClick tells them apart by id.
	 */
	private void setCliclListenterForChildView(LinearLayout parentView) {
		int len = parentView.getChildCount();
		View mView;
		LinearLayout mLayout;
		View itemView;
		for (int i = 0; i < len; i++) {
			mView = parentView.getChildAt(i);
			mLayout = (LinearLayout) mView;
			for (int j = 0; j < 3; j++) {
				itemView = mLayout.getChildAt(j);
				itemView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		cusInit();
		// The 4 and 5 replies are merged by newActivityListHandler in the same order whichever
		// returns first.
		HttpPost(1);
		HttpPost(3);
		HttpPost(4);
		HttpPost(5);
	}

	/**
	 * 自定义控件初始化
	 */
	private void cusInit() {
		ComParamsSet.setVpBorderHeight(getActivity(),
				(RelativeLayout) view.findViewById(R.id.frag_main_border));
		viewPager = (ViewPager) view.findViewById(R.id.viewPagerTopShow);
	}

	// http请求
	/**
	 * @param flag 1=首页广告，2=活动，3=推荐, 4=月促销,5=新客
	 */
	private void HttpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			// Flags 1, 3, 4 and 5 all use the same cmsadList endpoint and differ only in the key
			// they send.
			if (flag == 1) {
				object.put("key", "shuffling_index");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			} else if (flag == 2) {				
				object.put("pageIndex", 0);
				object.put("pageSize", "");
				object.put("rowCount", 1);
				params.put("param", object);
				
				relativeUrl = "search/999999/activityList";
			} else if (flag == 3) {
				object.put("key", "index_shop");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			} else if (flag == 4) {
				object.put("key", "mobile_index2");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			} else if (flag == 5) {
				object.put("key", "mobile_index3");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			}

			postRequest(getActivity(), relativeUrl, params, new HomeTask(
					getActivity(), flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 月促销和新客专区数据处理
	 * @param object jsonObject数据
	 * @param type 数据类型
	 * @throws JSONException
	 */
	private synchronized void newActivityListHandler(JSONObject object, int type)
			throws JSONException {
		// An empty reply returns before the adapter or the scroll position is touched.
		JSONArray advArray = object.getJSONArray("cmsdateList");
		if (advArray.length() < 1) {
			return;
		}
		List<Map<String, Object>> jData = BasicTool.jsonArrToList(advArray.toString());
		// Each row is tagged with its source type, 4 or 5, under myTypeTitle, so rows stay
		// tellable apart once both replies share one list.
		for(Map<String, Object> rh : jData){
			rh.put("myTypeTitle", type);
		}
		
		// The first reply builds a LinkedList copy and the adapter, and sets the click handler
		// once. Later replies only add rows to that list.
		if (newActivityAdapter == null) {
			LinkedList<Map<String, Object>> mList = new LinkedList<Map<String, Object>>();
			mList.addAll(jData);
			
			newActivityAdapter = AdapterParse.getNewActivityListAdapter(getActivity(), mList);
			mActivityListView.setAdapter(newActivityAdapter);
			mActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long ids) {
					try {
						final Map<String,Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
						// adLinkType "1" opens adLink in the web screen. "2" copies adLink into
						// Pid and opens product details with the row as JSON. Any other value,
						// including a missing key (which String.valueOf turns into "null"), does
						// nothing.
						String adLinkType = String.valueOf(item.get("adLinkType")); // 1为网页，2为商品
						String adLink = String.valueOf(item.get("adLink"));
						if (adLinkType.equals("1")) {
							Intent intent = new Intent(activity,
									AdWebActivity.class);
							intent.putExtra("url", adLink);
							activity.startActivity(intent);
						} else if (adLinkType.equals("2")) {
							Intent intent = new Intent(activity,
									ProductDetailsActivity.class);
							item.put("Pid", String.valueOf(item.get("adLink")));
							intent.putExtra("data",BasicTool.mapToJsonObj(item).toString());
							intent.putExtra("from", "homeAd");
							activity.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// The cast relies on getmData returning the LinkedList the adapter was built with
			// above.
			LinkedList<Map<String, Object>> mData = ((LinkedList<Map<String, Object>>) newActivityAdapter.getmData());
			if (type == 4) {
				// Going backwards with addFirst keeps the reply's order at the front. For [a, b,
				// c] it adds c, then b, then a, giving [a, b, c, …existing rows].
				for (int i = jData.size() - 1; i >= 0; i--) {
					mData.addFirst(jData.get(i));
				}
			} else if (type == 5) {
				for (int i = 0; i < jData.size(); i++) {
					mData.addLast(jData.get(i));
				}
			}
			// Tells the list view its data changed after rows were added in place.
			newActivityAdapter.notifyDataSetInvalidated();
		}
		
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * 进行中活动数据处理
	 * @param object
	 * @throws JSONException
	 */
	private void activityListHandler(JSONObject object) throws JSONException {
		// With a total of 0 or less nothing changes; activitList is read only when there are rows.
		int total = object.getInt("total");
		if (total > 0) {
			JSONArray mArray = object.getJSONArray("activitList");
			List<Map<String, Object>> mList = BasicTool.jsonArrToList(mArray.toString());

			mListView.setAdapter(AdapterParse.getActivityListAdapter(
					getActivity(), mList));
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long ids) {
					try {
						@SuppressWarnings("unchecked")
						Map<String,Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
						String id = String.valueOf(item.get("id"));
						Intent intent = new Intent(getActivity(),
								ActivityDetails.class);
						intent.putExtra("id", id);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mScrollView.smoothScrollTo(0, 0);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden){//不隐藏
			mListView.setFocusable(false);
			mActivityListView.setFocusable(false);
			mGridView.setFocusable(false);
		}
	}

	/**
	 * 推荐品牌数据处理
	 * @param object
	 */
	private void recommendHandler(JSONObject object) {
		try {
			JSONArray array = object.getJSONArray("cmsdateList");
			// An empty list hides the grid and returns without setting an adapter.
			if (array.length() <= 0) {
				mGridView.setVisibility(View.GONE);
				return;
			} else {
				List<Map<String, Object>> mList = BasicTool.jsonArrToList(array.toString());
				mGridView.setAdapter(AdapterParse.getRecommendAdapter(
						getActivity(), mList));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首页广告数据处理
	 * @param retObj
	 */
	private void advDataHandler(JSONObject retObj) {
		try {
			JSONArray advArray = retObj.getJSONArray("cmsdateList");
			int len = advArray.length();

			// With no banners the method returns before any adapter or timer is set up, so
			// pageDotsListener stays null.
			if (len < 1) {
				return;
			}

			LinearLayout pointLinear = (LinearLayout) view
					.findViewById(R.id.frag_main_dot_border);
			ViewPageDataHandler vpDataHandler = new ViewPageDataHandler(
					getActivity(), pointLinear);
			// One image view and one dot are built per entry, so the pager and the dot row have
			// the same length.
			imageViews = vpDataHandler.getImgList(advArray, len);
			dots = vpDataHandler.getDots(len);
			viewPager.setAdapter(new ViewPageAdapter(imageViews));
			// Keeping the listener in a field lets onPause and onResume stop and start its timer.
			viewPager.setOnPageChangeListener(pageDotsListener = new ViewPageDotsListener(
					dots, viewPager, null, null));

			pageDotsListener.timeStart();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class HomeTask extends AsyncCallBack {
		private int flag;

		public HomeTask(Context context, int flag) {
			super(context, true);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			// Flags 4 and 5 give an empty loading message; the other flags use update_tip.
			if (flag == 4 || flag == 5)
				return "";
			return getString(R.string.update_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				// A state of "0" sends the data object to the handler for this task's flag. Any
				// other state shows the server's msg text and calls no handler.
				if (object.getString("state").equals("0")) {
					if (flag == 1) {
						advDataHandler(object);
					} else if (flag == 2) {
						activityListHandler(object);
					} else if (flag == 3) {
						recommendHandler(object);
					} else if (flag == 4) {
						newActivityListHandler(object, 4);
					} else if (flag == 5) {
						newActivityListHandler(object, 5);
					}
				} else {
					Tshow.showShort(getActivity(), object.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 新版本方面
	private CommAdapter<String> newActivityAdapter = null;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_caidan:
			intent = new Intent(getActivity(), ThreeSelectActivity.class);
			intent.putExtra("type", "caidan");
			break;
		case R.id.home_search:
			intent = new Intent(getActivity(), ThreeSelectActivity.class);
			intent.putExtra("type", "search");
			break;
		case R.id.home_feature:
			intent = new Intent(getActivity(), FeatureActivity.class);
			break;
		case R.id.home_brand:
			intent = new Intent(getActivity(), BrandActivity.class);
			break;
		case R.id.home_favorable:
			intent = new Intent(getActivity(),FavorableActivity.class);
			break;
		case R.id.home_industry:
			intent = new Intent(getActivity(), IndustryActivity.class);
			break;
		case R.id.home_ecoupon:
			intent = new Intent(getActivity(), EcouponActivity.class);
			break;
		case R.id.home_reserve:
			intent = new Intent(getActivity(), ReserveActivity.class);
			break;
		case R.id.linShake:
			// Shake needs both isLogin and a non-empty mid; failing either opens the login screen.
			if(BaseMainApp.getInstance().isLogin && BasicTool.isNotEmpty(BaseMainApp.getInstance().mid)){
				intent = new Intent(getActivity(),ShakeActivity.class);
			}else{
				intent = new Intent(getActivity(),LoginActivity.class);
			}
			break;
		default:
			break;
		}

		// Ids with no case leave intent null and launch nothing. Every screen launched here gets
		// from = "home".
		if (intent != null) {
			intent.putExtra("from","home");
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener exists only after banner data has arrived, hence the null check here and in
		// onPause.
		if (pageDotsListener != null) {
			pageDotsListener.timeStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (pageDotsListener != null) {
			pageDotsListener.timeStop();
		}
	}
}
