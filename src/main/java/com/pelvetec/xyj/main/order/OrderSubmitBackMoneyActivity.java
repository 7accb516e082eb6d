/*
 * Runs the screen for filing a return request on one order, which is started with the order passed
 * as a JSON string. The order's products are listed, and tapping a row opens that product's
 * detail; the contact name and mobile fields start with the order's receiver values. Tapping one
 * of three image slots stores the slot number in rejectType and opens a picker. onActivityResult
 * turns the picked image into a half-size bitmap and uploads it, and the upload callback records
 * the result against its slot and displays it. commentSubmitFn checks the three text fields, joins
 * the uploaded savenames and posts the return record; on success it sets result 100004 and
 * finishes.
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
import com.pelvetec.xyj.utils.SpUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：提交退货
 */
public class OrderSubmitBackMoneyActivity extends BaseFragmentActivity implements
		View.OnClickListener, HcbUpLoadImg.HcbUpLoadImgSFL,
		HcbAddReturnGoodsRecord.HcbAddReturnGoodsRecordSFL {

	private OrderDetailObj mDataObj = null;
	private EditText questionCet;
	private EditText contactsCet;
	private EditText phoneCet;
	private ImageView img1ImgIv;
	private ImageView img2ImgIv;
	private ImageView img3ImgIv;

	/**
	 * Slot number (1 to 3) of the most recent tap, and 0 before any tap; httpUpImg turns it into
	 * the upload type and also hands it to the request as its value object.
	 */
	private int rejectType = 0;
	/**
	 * Scaled bitmap that onActivityResult hands to httpUpImg for encoding.
	 */
	private Bitmap currentBitmap = null;
	/**
	 * Every upload that will be sent with the return record; the success callback keeps it in step
	 * with slotImgData so a replaced slot leaves no stale entry.
	 */
	private List<UpLoadImgObj> upLoadImgData = new ArrayList<UpLoadImgObj>();
	/** Index 0..2 holds the upload currently shown in slot 1..3, or null. */
	private UpLoadImgObj[] slotImgData = new UpLoadImgObj[3];
	/**
	 * Slot views in slot order, so index rejectType - 1 finds the view for a slot.
	 */
	private List<ImageView> upLoadImgView = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_refund_cargo);
		getInitData();
		// getInitData has already called finish when the extra could not be parsed; returning here
		// skips the view setup that would dereference the null mDataObj.
		if (mDataObj == null) {
			return;
		}
		initView();
		initList(mDataObj.getProductList());
	}

	/** 获取启动参数值 */
	private void getInitData() {
		String dataJsonStr = getIntent().getStringExtra("dataJsonStr");
		mDataObj = GetValueUtil.getJsonStrToObj(dataJsonStr,
				OrderDetailObj.class);
		if (mDataObj == null) {
			Tshow.showShort(mActivity, R.string.putExtraError);
			finish();
			return;
		}
	}

	/** 初始化界面 */
	private void initView() {
		questionCet = (EditText) getViewObj(R.id.questionCet);
		contactsCet = (EditText) getViewObj(R.id.contactsCet);
		phoneCet = (EditText) getViewObj(R.id.phoneCet);
		img1ImgIv = (ImageView) getViewObj(R.id.img1);
		img2ImgIv = (ImageView) getViewObj(R.id.img2);
		img3ImgIv = (ImageView) getViewObj(R.id.img3);
		img1ImgIv.setOnClickListener(this);
		img2ImgIv.setOnClickListener(this);
		img3ImgIv.setOnClickListener(this);
		upLoadImgView.add(img1ImgIv);
		upLoadImgView.add(img2ImgIv);
		upLoadImgView.add(img3ImgIv);
		SetViewUtils.setTextValue(contactsCet, mDataObj.getReceiveName());
		SetViewUtils.setTextValue(phoneCet, mDataObj.getReceiveMobile());
	}

	/** 初始化商品列表 */
	private void initList(final List<ModelOrderListProductListObj> productList) {
		ListView productLv = (ListView) getViewObj(R.id.productLv);
		OrderListProductListAdapter mProductAdapter = new OrderListProductListAdapter(
				productList, mActivity);
		productLv.setAdapter(mProductAdapter);
		// 监听
		productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductDetailActivity.goActivity(mActivity,
						productList.get(position).getProductId());
			}
		});
	}

	/** 提交退货申请 */
	public void commentSubmitFn(View view) {
		// The fields are checked in order, and the first one flagged shows its hint and stops the
		// submit before any request is built.
		if (GetValueUtil.isEditTextValue(questionCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundQuestionHint);
			return;
		}
		if (GetValueUtil.isEditTextValue(contactsCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundContactsHint);
			return;
		}
		if (GetValueUtil.isEditTextValue(phoneCet)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefundPhoneHint);
			return;
		}
		ParamsAddReturnGoodsRecord mParams = new ParamsAddReturnGoodsRecord();
		mParams.setMidValue(mActivity);
		mParams.setAccount(SpUser.getAccount(mActivity));
		mParams.setDescription(GetValueUtil.getEditTextValue(questionCet));
		mParams.setdMobile(GetValueUtil.getEditTextValue(phoneCet));
		mParams.setdName(GetValueUtil.getEditTextValue(contactsCet));
		mParams.setOid(mDataObj.getoId());
		// Savenames are comma-joined, and a comma is added only once imgStr is non-empty: uploads
		// "a.jpg" and "b.jpg" give "a.jpg,b.jpg". With no uploads, savename is never set.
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
		// Both the success callback and the failure callback hide this loading dialog.
		PostHttpData.postAddReturnGoodsRecord(mActivity, this, mParams, null);
		// 显示提交加载等待框
		showLoadingDialog(true, R.string.loadingCommitTip);
	}

	@Override
	public void hcbAddReturnGoodsRecordSFn(String getNameStr, Object valueObj,
			ModelAddReturnGoodsRecord objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			Tshow.showShort(mActivity, R.string.orderSubmitRefunderSucceed);
			// Result code 100004 goes back to the activity that started this one through
			// goActivityForResult.
			setResult(100004);
			finish();
		} else {
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
		// 隐藏加载等待框
		hideLoadingDialog();
	}

	@Override
	public void hcbAddReturnGoodsRecordFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		// 隐藏加载等待框
		hideLoadingDialog();
		Tshow.showShort(mActivity, R.string.orderSubmitRefunderError);
	}

	/** 上传图片 */
	private void httpUpImg() {
		// Slot 2 gives type "reject_2". rejectType is also passed as the request's value object,
		// so the callback gets the slot this upload was made for even if the field changes later.
		String rejectTypeStr = "reject_" + rejectType;
		ParamsUpLoadImg mParams = new ParamsUpLoadImg();
		mParams.setMidValue(mActivity);
		mParams.setOrderId(mDataObj.getoId());
		mParams.setType(rejectTypeStr);
		// The server-side name comes from the current time in milliseconds.
		mParams.setImgName(System.currentTimeMillis() + ".jpg");
		mParams.setImgData(BasicTool.bitmaptoString(currentBitmap));
		PostHttpData.postUpLoadImg(mActivity, this, mParams, rejectType);
		// 显示提交加载等待框
		showLoadingDialog(true, R.string.orderSubmitUpLoadImgLoadingInfo);
	}

	@Override
	public void hcbUpLoadImgSFn(String getNameStr, Object valueObj,
			ModelUpLoadImg objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			UpLoadImgObj ulio = objClass.getData();
			// This is the slot number that httpUpImg attached to the request.
			int rejectTypeValue = (Integer) valueObj;
			if (rejectTypeValue >= 1 && rejectTypeValue <= 3) {
				// The slot's previous upload (null on the first pick) is dropped before the new
				// one is stored, so picking for slot 1 twice leaves one entry for slot 1.
				upLoadImgData.remove(slotImgData[rejectTypeValue - 1]);
				slotImgData[rejectTypeValue - 1] = ulio;
			}
			upLoadImgData.add(ulio);
			if (rejectTypeValue >= 1 && rejectTypeValue <= 3) {
				BaseApplication.imageLoader.displayImage(ulio.getFullURL(),
						upLoadImgView.get(rejectTypeValue - 1),
						BaseApplication.productListOptions);
			}
		} else {
			Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		}
		// 隐藏加载等待框
		hideLoadingDialog();
	}

	@Override
	public void hcbUpLoadImgFFn(String keyStr, Object valueObj, int statusCode,
			String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
		hideLoadingDialog();
	}

	/** 显示选择上传图片 */
	private void showSelectUploadImg(int rejectType) {
		this.rejectType = rejectType;
		// The chosen image comes back through onActivityResult, which reads rejectType indirectly
		// through httpUpImg.
		PersonalDataActivity.showAlertSelectUpLoadImg(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否传回值了
		if (resultCode == Activity.RESULT_OK && data != null) {
			Bitmap bitmap = null;
			// Request code 2 carries the bitmap itself under the "data" extra; any other code is
			// read as a content URI and loaded from the resolver.
			if (requestCode == 2) {
				Bundle extras = data.getExtras();
				bitmap = (Bitmap) extras.get("data"); // 获取图片Bitmap形式
			} else {
				try {
					// 大图返回处理，获取图片路径
					Uri uri = data.getData();
					String path = SDCardUtils.getAbsoluteImagePath(mActivity,
							uri);
					File file = path == null ? null : new File(path);
					// A file over 1024 * 1024 = 1,048,576 bytes is rejected with a toast and
					// nothing is uploaded; when the path cannot be resolved, the size check is
					// skipped.
					if (file != null && file.length() > 1024 * 1024) {
						Tshow.showShort(mActivity,
								R.string.personalDataImgToBig);
						return;
					}
					bitmap = MediaStore.Images.Media.getBitmap(
							mActivity.getContentResolver(), data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
				} catch (IOException e) {
					e.printStackTrace();
					Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
				}
			}
			// 查看bitmap值
			if (bitmap != null) {
				// Both sides are halved, so 800x600 becomes 400x300. The full-size bitmap is
				// recycled once the copy exists.
				int SCALE = 2;
				Bitmap smallBitmap = BasicTool.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				currentBitmap = smallBitmap;
				bitmap.recycle();
				httpUpImg();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each image view id maps to its slot number 1, 2 or 3.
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
		default:
			break;
		}
	}

	/** 跳转页面 */
	public static void goActivity(Activity mContext, OrderDetailObj mDataObj) {
		// jump activity
		Intent intent = new Intent();
		// The order travels as JSON under "dataJsonStr", which getInitData parses back; the
		// activity is started for result with request code 0.
		intent.putExtra("dataJsonStr", GetValueUtil.getJsonObjToStr(mDataObj));
		goActivityForResult(mContext, OrderSubmitBackMoneyActivity.class,
				intent, 0);
	}
}
