/*
 * Lets the user file a return request for one order. The order JSON arrives in the "data" extra
 * and its shop, code and products are rendered, while a flag-2 post fetches the receiver name and
 * mobile to prefill the contact fields. Tapping one of three image slots records the slot in
 * reject and opens a camera-or-gallery picker. onActivityResult decodes the chosen file off the
 * main thread, and handlerLoad then starts a flag-3 upload whose returned savename is stored for
 * that slot. Submit checks the text fields and posts flag 1 with the stored names joined by
 * commas.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseData;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.core.Loading;
import com.pelvetec.xyj.utils.Arith;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ShowView;
import com.valvivia.lee.tool.lyh.choose.photo.TakePhotoUtil;
import com.app.librock.util.SDCardUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnApplyServiceActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ReturnApplyServiceActivity.class.getSimpleName();
	private EditText problemET, name, call;
	/**
	 * whichChoose holds the item picked in the choice dialog and is reset to -1 by the dialog's
	 * whichChoose callback.
	 */
	private int whichChoose = -1, SCALE = 2;
	private TextView submit;
	private String oid, orderCodeStr;
	private ImageView imgAdd1, imgAdd2, imgAdd3;
	/**
	 * Image slot being picked, from 1 to 3. It builds the cache file name and indexes saveNames as
	 * reject - 1, and is set to -1 once an upload succeeds.
	 */
	private int reject;
	/**
	 * Server-side names of uploaded images, one per slot; slots without a name are skipped when
	 * the names are joined for submission.
	 */
	private String[] saveNames = new String[3];
	/**
	 * Latest decoded image, written by LoadBitmapThread on a worker thread and read by the flag-3
	 * upload and the delayed thumbnail update.
	 */
	private Bitmap currentBitmap;
	private Loading loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_return_apply_service);
		initView();
	}

	private void initView() {

		ImageView ivBack = (ImageView) findViewById(R.id.title_left_back);
		TextView tvContent = (TextView) findViewById(R.id.title_content_text);
		ivBack.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);

		tvContent.setText(getString(R.string.return_apply_service));

		problemET = (EditText) findViewById(R.id.problem_et);

		name = (EditText) findViewById(R.id.etName);
		call = (EditText) findViewById(R.id.etPhone);

		submit = (TextView) findViewById(R.id.apply_submit);

		ivBack.setOnClickListener(this);
		submit.setOnClickListener(this);

		imgAdd1 = (ImageView) findViewById(R.id.img1);
		imgAdd2 = (ImageView) findViewById(R.id.img2);
		imgAdd3 = (ImageView) findViewById(R.id.img3);

		imgAdd1.setOnClickListener(this);
		imgAdd2.setOnClickListener(this);
		imgAdd3.setOnClickListener(this);

		initData();
	}
	private void initData(){

		LinearLayout lin = (LinearLayout) findViewById(R.id.order_lin);
		lin.removeAllViews();

		// A single order card is inflated with its inner lin_layout hidden. It is appended to
		// order_lin only if parsing reaches the end without a JSONException.
		View layoutProductItem = LayoutInflater.from(this).inflate(R.layout.item_my_order, null);
		TextView shopName = (TextView)layoutProductItem.findViewById(R.id.tvShopName);
		TextView orderCode = (TextView)layoutProductItem.findViewById(R.id.tvOrderCode);
		LinearLayout layout = (LinearLayout) layoutProductItem.findViewById(R.id.lin_layout);
		layout.setVisibility(View.GONE);

		try {

			Bundle bundle = this.getIntent().getExtras();
			String item = bundle.getString("data");
			JSONObject object = new JSONObject(item);
			shopName.setText(object.getString("shopName"));
			// orderCodeStr also names the cache image files, so it must be set before any image
			// slot is tapped.
			orderCodeStr = object.getString("orderCode");
			orderCode.setText(orderCodeStr);
			oid = String.valueOf(object.getString("oId"));

			// The detail request goes out as soon as oid is known, because its body carries oid;
			// the product rows are built while it is in flight.
			httpPost(2, getString(R.string.loading_tip));

			LinearLayout linProducts = (LinearLayout)layoutProductItem.findViewById(R.id.linProducts);
			linProducts.removeAllViews();

			// getString returns the text of productList, which is then parsed again into a
			// JSONArray.
			JSONArray productArray = new JSONArray(String.valueOf(object.getString("productList")));

			for(int i=0 ; i<productArray.length(); i++){

				View layoutItem = LayoutInflater.from(this).inflate(R.layout.common_product_item, null);
				Map<String, Object> productItemData = BasicTool.jsonToMap(productArray.get(i).toString());
				ShowView.initProductItemData(layoutItem, productItemData, 1);
				linProducts.addView(layoutItem);
			}

			lin.addView(layoutProductItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the "param" JSON for one of three requests and posts it, and CollectTask uses the
	 * same flag to choose how to handle the response. Flag 1 submits the return record, 2 fetches
	 * the order detail, and 3 uploads currentBitmap for the slot in reject. Any other flag posts
	 * empty params to an empty relative URL.
	 */
	private void httpPost(int flag,String msg) {
		RequestParams params = new RequestParams();
		String relativeUrl = "";
		JSONObject object = new JSONObject();
		// When the LOGIN preferences hold no account, the value is null, and JSONObject.put with a
		// null value leaves the key out of the flag-1 body.
		SharedPreferences sp = getSharedPreferences("LOGIN", 0);
		String account = sp.getString("account", null);
		try {
			if(flag==1){
				object.put("mid",BaseMainApp.getInstance().mid);
				object.put("oid", oid);	
				object.put("account", account);	
				object.put("invoiceType", 2);	
				object.put("description", problemET.getText().toString().trim());	
				object.put("dMobile", call.getText().toString());	
				object.put("dName", name.getText().toString());	
				object.put("savename", arrayToString());
				params.put("param", object);
				relativeUrl = "member/999999/addReturnGoodsRecord";
			}else if(flag==2){
				object.put("mid",BaseMainApp.getInstance().mid);	
				object.put("oId",oid);	
				params.put("param", object);
				relativeUrl = "member/999999/orderDetail";
			}else if (flag == 3) {
				object.put("mid", BaseMainApp.getInstance().mid);
				// reject chooses the type label; a value outside 1 to 3, such as -1 after a
				// successful upload, leaves type out of the request.
				if (reject == 1) {
					object.put("type", "reject_1");
				} else if (reject == 2) {
					object.put("type", "reject_2");
				} else if (reject == 3) {
					object.put("type", "reject_3");
				}
				// The image name comes from the current time in milliseconds, and the image itself
				// is sent as the string returned by BasicTool.bitmaptoString.
				object.put("imgName", System.currentTimeMillis() + ".jpg");
				object.put("imgData", BasicTool.bitmaptoString(currentBitmap));
				object.put("orderId", oid);
				params.put("param", object);
				relativeUrl = "common/999999/uploadImg";
			}
			ConnectUtil.postRequest(this, relativeUrl, params, new CollectTask(this, msg, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class CollectTask extends AsyncCallBack {

		String msg;
		int flag;
		public CollectTask(Context context,String msg,int flag) {
			super(context);
			this.msg = msg;
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {

				JSONObject data = result.getJSONObject("data");
				if(this.flag==1){
					int state = data.getInt("state");
					// State 0 means the record was accepted and the screen closes; any other state
					// shows the server's msg.
					if(state==0){
						ReturnApplyServiceActivity.this.finish();
					}else{

						Toast.makeText(ReturnApplyServiceActivity.this, data.getString("msg").toString(), 2000).show();
					}
				}else if(this.flag==2){
					JSONObject jsonObject = data.getJSONObject("orderDetail");
					name.setText(jsonObject.getString("receiveName"));
					call.setText(jsonObject.getString("receiveMobile"));
				}else if (this.flag == 3){
					// The savename is stored in the slot that is current when the response
					// arrives, before state is checked, so a later submit includes it even when
					// state is not "0".
					String state = data.getString("state");
					Toast.makeText(ReturnApplyServiceActivity.this, data.getString("message"), 2000).show();
					String saveName = data.getString("savename");
					final int slot = reject;
					final Bitmap shown = currentBitmap;
					saveNames[slot - 1] = saveName;
					if(state.equals("0")){
						// The thumbnail appears after 1.5 s in the slot captured here; reject is
						// cleared at once.
						reject=-1;
						new Handler().postDelayed(new Runnable(){
							public void run() {
								if (slot == 1) {
									imgAdd1.setImageBitmap(shown);
								}else if(slot==2){
									imgAdd2.setImageBitmap(shown);
								}else if(slot==3){
									imgAdd3.setImageBitmap(shown);
								}
							}
						}, 1500);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keeps the entries that BasicTool.isNotEmpty accepts and cuts the trailing comma: names a and
	 * b in slots 1 and 3 give "a,b", and no names give an empty string.
	 */
	private String arrayToString() {
		String str = "";
		for (int i = 0; i < saveNames.length; i++) {
			if (BasicTool.isNotEmpty(saveNames[i])) {
				str = str + saveNames[i] + ",";
			}
		}

		return str.length() > 0 ? str.substring(0, str.length() - 1) : "";

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			this.finish();
			break;
		// Each image tap records its slot in reject before opening the picker, because the cache
		// file name and the later upload both read it.
		case R.id.img1:
			reject = 1;
			showChoiceDialog();
			break;
		case R.id.img2:
			reject = 2;
			showChoiceDialog();
			break;
		case R.id.img3:
			reject = 3;
			showChoiceDialog();
			break;
		case R.id.apply_submit:

			// The fields are checked in order and only the first empty one is reported. The
			// problem text is compared untrimmed, though it is sent trimmed.
			if ("".equals(problemET.getText().toString())) {
				Toast.makeText(this, getString(R.string.return_problem_input),2000).show();
			} else if ("".equals(name.getText().toString())) {
				Toast.makeText(this, getString(R.string.contact_user_input),2000).show();
			} else if ("".equals(call.getText().toString())) {
				Toast.makeText(this, getString(R.string.contact_way_input),2000).show();
			} else {
				httpPost(1, getString(R.string.loading_tip));
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Created on the main thread, this handler brings worker results back to it: 0 dismisses the
	 * loading dialog, 1 shows it, and 2 starts the flag-3 upload.
	 */
	private Handler handlerLoad = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismissProgressDialog();
				break;
			case 1:
				showProgressDialog(getString(R.string.img_uploading));
				break;
			case 2:
				httpPost(3, getString(R.string.img_uploading));
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Show the loading dialog with the given message
	 */
	private void showProgressDialog(String msg) {
		loading = Loading.getLoadingObj(this, msg);
		Loading.loadingShow(loading);
	}

	/**
	 * Dismiss the Progress Dialog
	 */
	private void dismissProgressDialog() {
		Loading.dismissLoading(this, loading);
	}
	
	/**
	 * Decodes the image at reduced size. It reads the bounds first, then sets inSampleSize to the
	 * larger of width/1000 and height/1000 as rounded by Arith.roundedInteger, or 1 when neither
	 * side exceeds 1000. For a 4000x3000 photo, ws 4 and hs 3 give inSampleSize 4, about 1000x750.
	 */
	class LoadBitmapThread implements Runnable {
		private File file;
		private double sampleSize = 1000;
		public LoadBitmapThread(File file) {
			this.file = file;
		}

		@Override
		public void run() {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opts);
			final int oWidth = opts.outWidth;
			final int oHeight = opts.outHeight;
			int ws = 1;
			int hs = 1;
			if (oWidth > sampleSize) {
				ws = Arith.roundedInteger(((double) oWidth / sampleSize));
			}
			if (oHeight > sampleSize) {
				hs = Arith.roundedInteger(((double) oHeight / sampleSize));
			}
			if (ws > hs) {
				opts.inSampleSize = ws;
			} else {
				opts.inSampleSize = hs;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
			// Only a successful decode stores the bitmap and queues the upload (message 2);
			// message 0 dismisses the loading dialog whether or not decoding worked.
			if (bitmap != null) {
				currentBitmap = bitmap;
				handlerLoad.sendEmptyMessage(2);
			}
			handlerLoad.sendEmptyMessage(0);
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The default file is the same cache path that showChoiceDialog gives TakePhotoUtil, built
		// from the order code and the slot. A gallery pick (request code 0) replaces it with the
		// picked image's path, and a result other than OK deletes the cache file.
		File file = new File(BaseData.CACHE_PATH + orderCodeStr + "_" + reject + ".jpg");
		if (resultCode == RESULT_OK) {
			// request code 0: picked from local storage
			if (requestCode == 0) {
				Uri uri = data.getData();
				String url = SDCardUtils.getAbsoluteImagePath(this, uri);
				file = new File(url);
			}
			// The dialog request is queued before the decode thread starts, and both go through
			// handlerLoad so that UI work stays on the main thread.
			handlerLoad.sendEmptyMessage(1);
			new Thread(new LoadBitmapThread(file)).start();
		} else {
			TakePhotoUtil.delFile(file);
		}
	}
	/**
	 * 选择照相还是从相册上传图片的弹窗
	 */
	private void showChoiceDialog() {
		SDCardUtils.mkdirsFile(BaseData.CACHE_PATH);
		File file = new File(BaseData.CACHE_PATH + orderCodeStr + "_" + reject + ".jpg");
		String[] items = new String[] {getString(R.string.user_loacal_upload), getString(R.string.user_take_photo)};
		// The overrides only track whichChoose; the file passed in is the one onActivityResult
		// later rebuilds from orderCodeStr and reject.
		TakePhotoUtil tpu = new TakePhotoUtil(this, R.string.user_head_img, R.string.user_sure, file) {

			@Override
			protected void singleChoiceItem(int item) {
				whichChoose = item;
			}

			@Override
			protected void whichChoose(int code) {
				whichChoose = -1;
			}
		};
		tpu.showChoiceDialog();
	}
}
