/*
 * Shows one shop's storefront: it reads the shop id from the launching intent, requests the shop
 * detail from the server and fills the banner, logo, name, phone and favourite button from the
 * reply. Four tab fragments share a NavViewPager and TabLayout through ShopDetailAdapter, and page
 * changes hand the selected fragment's pull interface to the NavScrollView. The favourite state in
 * isCollect is set by the detail reply, by the collect request's success callback, and by the
 * result returned from ShopIntroduceActivity under request code 40001 and result code 40000.
 */
package com.pelvetec.xyj.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.librock.util.ActionIntentUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.pull.nav.NavScrollView;
import com.app.librock.view.pull.nav.NavViewPager;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ShopDetailAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.shop.ProductListFrag;
import com.pelvetec.xyj.frag.shop.ShopIndexFrag;
import com.pelvetec.xyj.frag.shop.ShopInfoFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.callback.shop.HcbShopDetail;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.shop.ModelShopDetail;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.http.params.shop.ParamsShopDetail;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;
import com.pelvetec.xyj.utils.ComParamsSet;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseFragmentActivity implements HcbShopDetail.HcbShopDetailSFL, ShareInterface, HcbCollect.HcbCollectSFL, StTitleBarFrag.TitleBarClickInterface {

	/**
	 * Tab fragments, kept parallel with mTitleList and imageResId by index; onPageSelected looks
	 * fragments up here by page position.
	 */
	private List<Fragment> mList=new ArrayList<Fragment>();
	private List<String> mTitleList=new ArrayList<String>();
	/**
	 * Tab icons in tab order: index, all products, new products, info.
	 */
	private int[] imageResId= {R.drawable.shop_index_icon,R.drawable.shop_all_icon,R.drawable.shop_new_icon,R.drawable.shop_info_icon};
	private NavViewPager contentNvp;
	private ShopDetailAdapter mAdapter;
	private NavScrollView navSv;
	private Button collectBtn;
	private long shopId=0;
	/**
	 * 0 means not a favourite; any other value is shown as a favourite by setCollectBtn.
	 */
	private int isCollect=0;
	/**
	 * Logo URL from the detail reply, passed on to ShopIntroduceActivity; null until the reply
	 * arrives.
	 */
	private String shareImageUrl;
	/**
	 * Empty until the detail reply sets it, so shopTelFn before then takes the toast branch if
	 * callPhone rejects the number.
	 */
	private String shopTel="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// A missing "idStr" extra leaves the default 0, which is treated as a bad launch: a toast
		// is shown and the screen closes without building views.
		shopId=getIntent().getLongExtra("idStr", shopId);
		if(shopId==0){
			Tshow.showShort(mActivity, R.string.putExtraError);
			finish();
		}else{
			// The detail request goes out before init(); its handler uses collectBtn and other
			// views that init() binds.
			initData();
			init();
		}
	}

	private void init() {
		navSv = (NavScrollView) getViewObj(R.id.navSv);
		contentNvp = (NavViewPager) getViewObj(R.id.contentNvp);
		contentNvp.setNsv(navSv);
		RelativeLayout bannerRl=(RelativeLayout)getViewObj(R.id.bannerRl);
		ComParamsSet.setShopBannerHeight(this, bannerRl);
		collectBtn=(Button)getViewObj(R.id.collectBtn);
		
		initFrag();
	}
	
	private void initData(){
		ParamsShopDetail mParams=new ParamsShopDetail();
		mParams.setMidValue(mActivity);
		mParams.setShopId(shopId);
		PostHttpData.postShopDetail(mActivity, this, mParams, null);
	}
	/*
	 * 加载Fragment
	 */
	private void initFrag(){
		String[] arrTitle=getResources().getStringArray(R.array.shopTabTitle);
		for (String s : arrTitle) {
			mTitleList.add(s);
		}
		// Positions are fixed: 0 index, 1 and 2 product lists built with 2 and 3, 3 info;
		// gotoShopAllFrag relies on position 1.
		mList.add(ShopIndexFrag.newInstance(shopId,contentNvp));
		mList.add(ProductListFrag.newInstance(shopId, 2,contentNvp));
		mList.add(ProductListFrag.newInstance(shopId, 3,contentNvp));
		mList.add(ShopInfoFrag.newInstance(contentNvp));
		
		mAdapter = new ShopDetailAdapter(this, getSupportFragmentManager(), mList, mTitleList,imageResId);
		
		contentNvp.setAdapter(mAdapter);
		TabLayout mTabLayout = (TabLayout) getViewObj(R.id.mTabLayout);
		mTabLayout.setupWithViewPager(contentNvp);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		
		// The adapter also serves as the tab selection listener, replacing whatever
		// setupWithViewPager installed.
		mAdapter.setTabView(mTabLayout, contentNvp);
		mTabLayout.setOnTabSelectedListener(mAdapter);
		
		
	    contentNvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Fragments that are not NavScrollListener leave navSv with the previous page's
				// pullable interface.
				if(mList.get(position) instanceof NavScrollView.NavScrollListener){
					NavScrollView.NavScrollListener nsl=(NavScrollView.NavScrollListener)mList.get(position);
					navSv.setPullableInterface(nsl.getNavPullableInterface());
				}
			}
		});
		
	}

	private void setShopNameTv(String shopName){
		TextView shopNameTv=(TextView)getViewObj(R.id.shopNameTv);
		shopNameTv.setText(shopName);
	}
	
	private void infoShopData(ModelShopDetail.ShopDetailObj object){
		ImageView bannerIv=(ImageView)getViewObj(R.id.bannerIv);
		// The banner uses the scroll image URL, while the logo URL below is also kept for sharing
		// and the introduce screen.
		BaseApplication.imageLoader.displayImage(object.getScrolimgUrl(), bannerIv,BaseApplication.advOptions);
		
		shareImageUrl=object.getLogoimgUrl();
		ImageView logoImgIv=(ImageView)getViewObj(R.id.logoImgIv);
		BaseApplication.imageLoader.displayImage(shareImageUrl, logoImgIv);
		BaseApplication.downloadImg(mActivity, shareImageUrl);
		
		isCollect=object.getIsCollect();
		setCollectBtn(isCollect);
		
		shopTel=object.getShopTel();
		
		setShopNameTv(object.getName());
	}
	
	@Override
	public void hcbShopDetailSFn(String getNameStr, Object valueObj,
			ModelShopDetail objClass) {
		//店铺详情
		if(ModelBase.isSuccessModel(objClass)){
			infoShopData(objClass.getData().getShop());
		}
	}

	@Override
	public void hcbShopDetailFFn(String getNameStr, Object valueObj,
			int statusCode, String content, Throwable error) {
	}
	
	private void setCollectBtn(int type){
		// Stores the state first so later collect requests and the result callback read the new
		// value.
		isCollect=type;
		if(isCollect==0){
			collectBtn.setSelected(false);
			collectBtn.setText(R.string.shopCollectBtn);
		}else{
			collectBtn.setSelected(true);
			collectBtn.setText(R.string.shopCollectCancel);
		}
	}

	/*
	 * 收藏
	 */
	public void collectShopFn(View v){
		// The collect request is sent only when isLoginGoActivity returns false.
		if(!LoginActivity.isLoginGoActivity(mActivity)){
			ParamsCollect mParams= new ParamsCollect();
			mParams.setMidValue(mActivity);
			mParams.setType(2);
			mParams.setpId(shopId);
			// Current state picks the action: not a favourite sends collect type 1, a favourite
			// sends 2.
			if(isCollect==0){
				mParams.setCollectType(1);
			}else{
				mParams.setCollectType(2);
			}
			PostHttpData.postCollect(mActivity, this, mParams, null);
		}
		
	}
	@Override
	public void hcbCollectSFn(String getNameStr, Object valueObj,
			ModelCommState objClass) {
		if(ModelBase.isSuccessModel(objClass)){
			// isCollect still holds the state from before the request, so 1 means the shop was
			// just removed: a fixed cancel message is shown; otherwise the server's message is
			// shown.
			if (isCollect==1) {
				Tshow.showShort(mActivity, R.string.shopCancelCollectMsg);
			}else{
				Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
			}
			// Flips the button, e.g. 0 becomes 1, matching the action just confirmed.
			if (isCollect==0) {
				setCollectBtn(1);
			}else{
				setCollectBtn(0);
			}
		}

	}

	@Override
	public void hcbCollectFFn(String getNameStr, Object valueObj,
			int statusCode, String content, Throwable error) {
		
	}
	
	/*
	 * 店铺介绍和详情
	 */
	public void shopIntroduceFn(View v){
		// Passes the current favourite state and request code 40001 so onActivityResult can pick
		// up any change made there.
		ShopIntroduceActivity.goActivity(this, shopId, shareImageUrl, isCollect,40001);
	}
	
	/*
	 * 店铺电话
	 */
	public void shopTelFn(View v){
		if(!ActionIntentUtils.callPhone(mActivity, shopTel)){
			Tshow.showShort(mActivity, R.string.shopDetailsNoSeivice);
		}
	}
	
	/*
	 * 分享
	 */
	public void showShareFn(View v){
		UserCentAboutUsActivity.shareApp(mActivity, this);
	}
	
	@Override
    public void onCompleted() {
    }

	//切换到店铺全部商品页
	public void gotoShopAllFrag(){
		// Position 1 is the first ProductListFrag, created with 2.
		contentNvp.setCurrentItem(1, true);
	}

	/**
	 * titlebar的点击
	 */
	@Override
	public void titlaBarClick(int vId) {
		switch (vId) {
		// Only the search button in the title bar is handled; other ids fall through.
		case R.id.shopNewSearchRlBtn:
			ShopSearchActivity.goActivity(this,shopId);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转Activity onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShopIntroduceActivity always returns result 40000 with "typeStr"; the -1 default and any
		// value other than 0 or 1 leave the button as it is.
		if(requestCode==40001&&resultCode==40000&&data!=null){
			int collectType=data.getIntExtra("typeStr", -1);
			if (collectType==0||collectType==1) {
				setCollectBtn(collectType);
			}
		}
	}
	
	public static void goActivity(Context mContext, long shopId) {
		Intent intent=new Intent();
		// "idStr" is the key onCreate reads; a shopId of 0 makes the new screen close at once.
		intent.putExtra("idStr", shopId);
		goActivity(mContext, ShopActivity.class, intent);
	}
}
