/*
 * Lets the user file a return request for an order passed in as JSON: it lists the order's
 * products and prefills the contact name and phone from the order. Tapping one of three image
 * slots records the slot number and calls PersonalDataActivity.showAlertSelectUpLoadImg; the
 * picked image comes back through onActivityResult, is halved in size and uploaded, and the upload
 * callback files the returned record under that slot. Submitting checks the three text fields,
 * joins the uploaded save names and posts the return record, and on success returns result 100004
 * and closes. Field text, the current slot and the uploaded-image list are saved to and restored
 * from the instance state bundle.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SDCardUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.order.OrderListProductListAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbUpLoadImg;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnGoodsRecord;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelUpLoadImg;
import com.pelvetec.xyj.http.model.UpLoadImgObj;
import com.pelvetec.xyj.http.model.order.ModelAddReturnGoodsRecord;
import com.pelvetec.xyj.http.model.order.ModelOrderListProductListObj;
import com.pelvetec.xyj.http.model.order.OrderDetailObj;
import com.pelvetec.xyj.http.params.ParamsUpLoadImg;
import com.pelvetec.xyj.http.params.order.ParamsAddReturnGoodsRecord;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.user.PersonalDataActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsInfoActivity;
import com.pelvetec.xyj.utils.SpUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderSubmitRefundCargoActivity extends BaseFragmentActivity
implements View.OnClickListener, HcbUpLoadImg.HcbUpLoadImgSFL, HcbAddReturnGoodsRecord.HcbAddReturnGoodsRecordSFL {
	/**
	 * Parsed from the "dataJsonStr" extra in getInitData; null means parsing failed, and onCreate
	 * then stops before any view is built.
	 */
	private OrderDetailObj mDataObj = null;
	public final static String Reject_STR = "rejectType";
	public final static String QUESTION_STR = "question";
	public final static String CONTACTS_STR = "contactsCet";
	public final static String PHONE_STR = "phoneCet";
	public final static String IMG_STR = "img";
	private EditText questionCet, contactsCet, phoneCet;
	private ImageView img1, img2, img3;
	/**
	 * Slot (1 to 3) of the image last tapped; starts at 0. It builds the upload type string and is
	 * passed as the upload tag that hcbUpLoadImgSFn reads back as the slot.
	 */
	private int rejectType = 0;
	/**
	 * Scaled bitmap waiting to be uploaded; onActivityResult sets it just before calling
	 * httpUpImg.
	 */
	private Bitmap currentBitmap = null;
	/**
	 * Holds at most one entry per slot, because hcbUpLoadImgSFn replaces an entry with the same
	 * imgIndex instead of adding a second one.
	 */
	private List<UpLoadImgObj> upLoadImgData = new ArrayList<UpLoadImgObj>();
	/**
	 * Position is slot minus one; initView fills it in the order img1, img2, img3, and both
	 * image-display paths rely on that order.
	 */
	private List<ImageView> upLoadImgView = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_refund_cargo);
		getInitData();
		// getInitData has already called finish, but finish does not end onCreate, so this return
		// is what keeps the view code from reading null order data.
		if (mDataObj == null) {
			return;
		}
		initView();
		initList(mDataObj.getProductList());
		if (savedInstanceState != null) {
			SetViewUtils.setTextValue(questionCet, savedInstanceState.getString(QUESTION_STR, ""));
			SetViewUtils.setTextValue(contactsCet, savedInstanceState.getString(CONTACTS_STR, ""));
			SetViewUtils.setTextValue(phoneCet, savedInstanceState.getString(PHONE_STR, ""));
			rejectType = savedInstanceState.getInt(Reject_STR);
			ImgObj imgObj = GetValueUtil.getJsonStrToObj(savedInstanceState.getString(IMG_STR, "[]"), ImgObj.class);
			if (!ModelBase.isListEmpty(imgObj.getUpLoadImgData())) {
				upLoadImgData = imgObj.getUpLoadImgData();
				// Each restored entry is drawn into the view at its imgIndex minus one, so
				// uploaded images reappear without a new upload.
				for (int i = 0; i < upLoadImgData.size(); i++) {
					UpLoadImgObj obj = upLoadImgData.get(i);
					BaseApplication.imageLoader.displayImage(obj.getFullURL(),
					upLoadImgView.get(obj.getImgIndex() - 1),
					BaseApplication.productListOptions);
				}
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The uploaded list is wrapped in ImgObj and stored as a JSON string under IMG_STR, the
		// form onCreate reads back.
		savedInstanceState.putString(QUESTION_STR, GetValueUtil.getEditTextValue(questionCet));
		savedInstanceState.putString(CONTACTS_STR, GetValueUtil.getEditTextValue(contactsCet));
		savedInstanceState.putString(PHONE_STR, GetValueUtil.getEditTextValue(phoneCet));
		savedInstanceState.putInt(Reject_STR, rejectType);
		savedInstanceState.putString(IMG_STR, GetValueUtil.getJsonObjToStr(new ImgObj(upLoadImgData)));
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	private void getInitData() {
		String dataJsonStr = getIntent().getStringExtra("dataJsonStr");
		mDataObj = GetValueUtil.getJsonStrToObj(dataJsonStr, OrderDetailObj.class);
		if (mDataObj == null) {
			Tshow.showShort(mActivity, R.string.putExtraError);
			this.finish();
		}
	}
	private void initView() {
		questionCet = (EditText) getViewObj(R.id.questionCet);
		contactsCet = (EditText) getViewObj(R.id.contactsCet);
		phoneCet = (EditText) getViewObj(R.id.phoneCet);
		img1 = (ImageView) getViewObj(R.id.img1);
		img2 = (ImageView) getViewObj(R.id.img2);
		img3 = (ImageView) getViewObj(R.id.img3);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		// The add order fixes the slot mapping: slot 1 is img1, slot 3 is img3.
		upLoadImgView.add(img1);
		upLoadImgView.add(img2);
		upLoadImgView.add(img3);
		// Contact fields start with the order's receiver name and mobile; onCreate overwrites them
		// with saved text when it restores state.
		SetViewUtils.setTextValue(contactsCet, mDataObj.getReceiveName());
		SetViewUtils.setTextValue(phoneCet, mDataObj.getReceiveMobile());
	}
	private void initList(final List<ModelOrderListProductListObj> productList) {
		ListView productLv = (ListView) getViewObj(R.id.productLv);
		OrderListProductListAdapter mProductAdapter = new OrderListProductListAdapter(productList, mActivity);
		productLv.setAdapter(mProductAdapter);
		productLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Opens the product detail screen for the product at the tapped list position.
				ProductDetailActivity.goActivity(mActivity, productList.get(position).getProductId());
			}
		});
	}
	public void commentSubmitFn(View btn_set_our_on_click) {
		// The fields are checked in order (question, contacts, phone) and only the first one
		// flagged by isEditTextValue gets its hint; nothing is posted in those cases.
		if (GetValueUtil.isEditTextValue(questionCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundQuestionHint);
		} else if (GetValueUtil.isEditTextValue(contactsCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundContactsHint);
		} else if (GetValueUtil.isEditTextValue(phoneCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundPhoneHint);
		} else {
			ParamsAddReturnGoodsRecord mParams = new ParamsAddReturnGoodsRecord();
			mParams.setMidValue(mActivity);
			mParams.setAccount(SpUser.getAccount(mActivity));
			mParams.setDescription(GetValueUtil.getEditTextValue(questionCet));
			mParams.setdMobile(GetValueUtil.getEditTextValue(phoneCet));
			mParams.setdName(GetValueUtil.getEditTextValue(contactsCet));
			mParams.setOid(mDataObj.getoId());
			// The savename field is set only when at least one image was uploaded. The comma goes
			// in only once imgStr is non-empty, so "a.jpg" and "b.jpg" become "a.jpg,b.jpg".
			if (!ModelBase.isListEmpty(upLoadImgData)) {
				String imgStr = "";
				for (UpLoadImgObj item : upLoadImgData) {
					if (!TextUtils.isEmpty(imgStr)) {
						imgStr += ",";
					}
					imgStr += item.getSavename();
				}
				mParams.setSavename(imgStr);
			}
			PostHttpData.postAddReturnGoodsRecord(mActivity,
			this, mParams, null);
			// The loading dialog opened here is closed by both the success and the failure
			// callback.
			showLoadingDialog(true, R.string.loadingCommitTip);
		}
	}
	@Override
	public void hcbAddReturnGoodsRecordSFn(String getNameStr, Object valueObj,
	ModelAddReturnGoodsRecord objClass) {
		// A successful model returns result 100004 to the caller that started this screen for
		// result, then closes; otherwise the server message is shown and the form stays open.
		if (ModelBase.isSuccessModel(objClass)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefunderSucceed);
			setResult(100004);
			this.finish();
		} else {
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
		hideLoadingDialog();
	}
	@Override
	public void hcbAddReturnGoodsRecordFFn(String keyStr, Object valueObj,
	int statusCode, String responseString, Throwable throwable) {
		hideLoadingDialog();
		Tshow.showShort(mActivity, R.string.orderSubmitRefunderError);
	}
	////////
	// img
	////////
	private void httpUpImg() {
		// Slot 2, for example, gives type "reject_2"; the image is named with the current time in
		// milliseconds plus ".jpg". rejectType is also passed as the request tag, which
		// hcbUpLoadImgSFn casts to Integer and treats as the slot.
		String rejectTypeStr = ("reject_"+rejectType);
		ParamsUpLoadImg mParams = new ParamsUpLoadImg();
		mParams.setMidValue(mActivity);
		mParams.setOrderId(mDataObj.getoId());
		mParams.setType(rejectTypeStr);
		mParams.setImgName(System.currentTimeMillis()+".jpg");
		mParams.setImgData(BasicTool.bitmaptoString(currentBitmap));
		PostHttpData.postUpLoadImg(mActivity, this, mParams, rejectType);
		showLoadingDialog(true, R.string.orderSubmitUpLoadImgLoadingInfo);
	}
	@Override
	public void hcbUpLoadImgSFn(String getNameStr, Object valueObj,
	ModelUpLoadImg objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			UpLoadImgObj ulio = objClass.getData();
			// The tag becomes the record's slot. If an entry with that slot exists it is replaced,
			// otherwise the record is added: with slots 1 and 3 uploaded, uploading slot 1 again
			// keeps the list at two entries.
			int rejectTypeValue = (Integer) valueObj;
			ulio.setImgIndex(rejectTypeValue);
			boolean isImgIn = true;
			for (int i = 0; i < upLoadImgData.size(); i++) {
				if (upLoadImgData.get(i).getImgIndex() == rejectTypeValue) {
					isImgIn = false;
					upLoadImgData.set(i, ulio);
				}
			}
			if (isImgIn) {
				upLoadImgData.add(ulio);
			}
			// The range check keeps the view lookup inside the three slots, so a tag outside 1 to
			// 3 is stored but not drawn.
			if (rejectTypeValue >= 1 && rejectTypeValue <= 3) {
				BaseApplication.imageLoader.displayImage(ulio.getFullURL(),
				upLoadImgView.get(rejectTypeValue - 1),
				BaseApplication.productListOptions);
			}
		} else {
			Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		}
		hideLoadingDialog();
	}
	@Override
	public void hcbUpLoadImgFFn(String keyStr, Object valueObj,
	int statusCode, String responseString, Throwable throwable) {
		// On a failed request nothing is recorded, so the slot keeps any earlier image.
		Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
		hideLoadingDialog();
	}
	private void showSelectUploadImg(int rejectType) {
		// The slot must be stored before the picker opens, because the result arrives later in
		// onActivityResult and httpUpImg reads this field.
		this.rejectType = rejectType;
		PersonalDataActivity.showAlertSelectUpLoadImg(mActivity);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled results and results without data are ignored without
		// a message.
		if (resultCode == -1 && data != null) {
			Bitmap bitmap = null;
			// Request code 2 takes the bitmap from the "data" extra. Any other code reads the
			// content URI and first rejects files over 3 * 1024 * 1024 = 3,145,728 bytes; if no
			// path resolves, the size counts as 0 and loading goes ahead.
			if (requestCode == 2) {
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				try {
					Uri uri = data.getData();
					String path = SDCardUtils.getAbsoluteImagePath(mActivity, uri);
					File file = path == null ? null : new File(path);
					long siz = file == null ? 0 : file.length();
					if (siz > (3 * 1024 * 1024)) {
						Tshow.showShort(mActivity, R.string.personalDataImgToBig);
						return;
					}
					bitmap = MediaStore.Images.Media.getBitmap(
					mActivity.getContentResolver(), data.getData());
				} catch (FileNotFoundException e) {
					// An exception while loading leaves bitmap null, which ends in the
					// upload-error message below.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Each side is divided by 2, so a 1200x800 image is uploaded as 600x400. The source
			// bitmap is recycled after scaling, so only currentBitmap is used from then on.
			int SCALE = 2;
			if (bitmap != null) {
				Bitmap smallBitmap = BasicTool.zoomBitmap(bitmap, bitmap
				.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				currentBitmap = smallBitmap;
				bitmap.recycle();
				httpUpImg();
			} else {
				Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
			}
		}
	}
	public void ruleInfoDetailFn(View btn_set_our_on_click) {
		// Opens the info screen titled with the refund-rules string.
		UserCentAboutUsInfoActivity.goActivity(mActivity, R.string.orderSubmitRefunderRuleInfoTitle);
	}
	@Override
	public void onClick(View v) {
		// Maps each image view to its slot number, 1 to 3; other ids do nothing.
		switch (v.getId()) {
			case R.id.img1:
				showSelectUploadImg(1);
				break;
			case R.id.img2:
				showSelectUploadImg(2);
				break;
			case R.id.img3:
				showSelectUploadImg(3);
				break;
		}
	}
	/**
	 * Serializes the order into the "dataJsonStr" extra that getInitData parses, and starts this
	 * screen for result with request code 0 so the caller can receive 100004.
	 */
	public static void goActivity(Activity mContext, OrderDetailObj mDataObj) {
		Intent intent = new Intent();
		intent.putExtra("dataJsonStr", GetValueUtil.getJsonObjToStr(mDataObj));
		goActivityForResult(mContext, OrderSubmitRefundCargoActivity.class, intent, 0);
	}
	/**
	 * Wraps the image list so it is stored in the bundle as one JSON object that onCreate can
	 * parse back.
	 */
	class ImgObj {
		List<UpLoadImgObj> upLoadImgData = null;
		public ImgObj(List<UpLoadImgObj> upLoadImgData){ super(); this.upLoadImgData = upLoadImgData; }
		public List<UpLoadImgObj> getUpLoadImgData() { return upLoadImgData; }
		public void setUpLoadImgData(List<UpLoadImgObj> upLoadImgData) { this.upLoadImgData = upLoadImgData; }
	}
}
