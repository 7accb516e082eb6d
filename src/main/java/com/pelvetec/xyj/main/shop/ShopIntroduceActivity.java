/*
 * Shows a shop's introduction: name, phone, address, creation date as yyyy-MM-dd and an HTML
 * description fetched by shop id, plus the logo URL and favourite state passed in by the caller.
 * The favourite button toggles through the same collect request as the storefront, and the current
 * isCollect is written back as result 40000 under "typeStr" whenever the screen closes, so the
 * launching activity can sync its own button. It is meant to be started through goActivity with
 * startActivityForResult.
 */
package com.pelvetec.xyj.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.util.ActionIntentUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.utils.UtilityTime;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.callback.shop.HcbShopsInfoList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.shop.ModelShopsInfoList;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.http.params.shop.ParamsShopsInfoList;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;

public class ShopIntroduceActivity extends BaseFragmentActivity implements ShareInterface, HcbShopsInfoList.HcbShopsInfoListSFL, HcbCollect.HcbCollectSFL {

	private long shopId=0;
	private String logoimgUrl="";
	
	private ImageView logoIv;
	private TextView telTv,addressTv,nameTv,openTimeTv,infoTv;
	private Button collectBtn;
	private int isCollect=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_introduce);
		
		shopId=getIntent().getLongExtra("idStr", shopId);
		// "dataJsonStr" carries the logo URL here, not JSON; a missing extra gives null.
		logoimgUrl=getIntent().getStringExtra("dataJsonStr");
		isCollect=getIntent().getIntExtra("typeStr", isCollect);
		
		logoIv=(ImageView) getViewObj(R.id.logoIv);
		BaseApplication.imageLoader.displayImage(logoimgUrl, logoIv, BaseApplication.productListOptions);
		
		initView();
		
		httpPost();
	}

	private void initView(){
		telTv=(TextView)getViewObj(R.id.telTv);
		addressTv=(TextView)getViewObj(R.id.addressTv);
		nameTv=(TextView)getViewObj(R.id.nameTv);
		openTimeTv=(TextView)getViewObj(R.id.openTimeTv);
		infoTv = (TextView) getViewObj(R.id.infoTv);
		collectBtn=(Button)getViewObj(R.id.collectBtn);
		// The button reflects the state passed in until a collect request changes it.
		setCollectBtn(isCollect);
		
	}
	private void initDatas(ModelShopsInfoList.ShopsInfoListObj obj){
		telTv.setText(obj.getTel());
		addressTv.setText(obj.getAddress());
		nameTv.setText(obj.getName());
		// The description is parsed as HTML, so markup from the server is rendered rather than
		// shown as text.
		infoTv.setText(Html.fromHtml(obj.getShopDesc()));
		
		// getCreattime() is expected to be non-null; its epoch time is formatted as a date only,
		// e.g. "2016-05-01", without the time of day.
		String timeStr=UtilityTime.getDateSecondStr(obj.getCreattime().getTime(), "yyyy-MM-dd");
		openTimeTv.setText(timeStr);
	}
	
	private void httpPost(){
		ParamsShopsInfoList mParams=new ParamsShopsInfoList();
		mParams.setShopId(shopId);
		PostHttpData.postShopsInfoList(mActivity, this, mParams, null);
	}

	/*
	 * 请求店铺详情 返回
	 */
	@Override
	public void hcbShopsInfoListSFn(String getNameStr, Object valueObj,
			ModelShopsInfoList objClass) {
		// A null reply or one without a model is ignored and the text views keep their layout
		// defaults.
		if(objClass!=null&&objClass.getObjModel()!=null){
			initDatas(objClass.getObjModel());
		}
	}

	@Override
	public void hcbShopsInfoListFFn(String getNameStr, Object valueObj,
			int statusCode, String content, Throwable error) {
		
	}
	
	private void httpPostCollect(){
		ParamsCollect mParams= new ParamsCollect();
		mParams.setMidValue(mActivity);
		mParams.setType(2);
		mParams.setpId(shopId);
		// 0 sends collect type 1; any other value sends 2.
		if(isCollect==0){
			mParams.setCollectType(1);
		}else{
			mParams.setCollectType(2);
		}
		PostHttpData.postCollect(mActivity, this, mParams, null);
	}
	
	@Override
	public void hcbCollectSFn(String getNameStr, Object valueObj,
			ModelCommState objClass) {
		if(ModelBase.isSuccessModel(objClass)){
			// isCollect is still the pre-request state here: 1 means removal just succeeded, so a
			// fixed cancel message replaces the server's message.
			if (isCollect==1) {
				Tshow.showShort(mActivity, R.string.shopCancelCollectMsg);
			}else{
				Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
			}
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
	
	private void setCollectBtn(int type){
		// Updating isCollect here is what setResultCollect later returns to the caller.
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
		// httpPostCollect runs only when isLoginGoActivity returns false.
		if(!LoginActivity.isLoginGoActivity(mActivity)){
			httpPostCollect();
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
	

	//跳转至拨打电话界面
	public void shopTelFn(View view) {
		// The number comes from the displayed text, so before the info reply it is whatever the
		// layout shows.
		String telStr=telTv.getText().toString().trim();
		if(!ActionIntentUtils.callPhone(mActivity, telStr)){
			Tshow.showShort(mActivity, R.string.shopDetailsNoSeivice);
		}
		
	}
	
	//外部调用onActivityResult获取返回的collectType
	public static void goActivity(Activity mContext, long shopId, String logoimgUrl, int isCollect,int requestCode) {
		// Keys match what onCreate reads: "idStr" id, "dataJsonStr" logo URL, "typeStr" favourite
		// state.
		Intent intent=new Intent(mContext, ShopIntroduceActivity.class);
		intent.putExtra("idStr", shopId);
		intent.putExtra("dataJsonStr", logoimgUrl);
		intent.putExtra("typeStr", isCollect);
		mContext.startActivityForResult(intent, requestCode);
	}
	
    private void setResultCollect(){
    	Intent intent=new Intent();
		intent.putExtra("typeStr", isCollect);
		// Result code 40000 is the value ShopActivity.onActivityResult checks for.
		setResult(40000,intent);
    }
	@Override
	public void finish() {
		// Setting the result in both finish and onBackPressed sends the latest favourite state
		// back whichever way the screen is closed.
		setResultCollect();
		super.finish();
	}
	@Override
	public void onBackPressed() {
		setResultCollect();
		super.onBackPressed();
	}

}
