/*
 * Lets the user view and edit their profile: the avatar, nickname and sex, read from the member
 * info cached by SpUser. Tapping the avatar opens a gallery-or-camera chooser, and
 * onActivityResult turns the returned picture into a half-size bitmap. upLoadImg then sends that
 * bitmap and shows a blocking loading dialog that either upload callback dismisses. A nickname is
 * sent only when the IME action fires on the edit box. The local copy in nickNameStr changes only
 * after the server reports success, so later edits are compared against the last accepted name.
 */
package com.pelvetec.xyj.main.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SDCardUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.img.CircularImageView;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.share.tool.view.LoadingDialog;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbModInfo;
import com.pelvetec.xyj.http.callback.HcbUpLoadImg;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.model.ModelUpLoadImg;
import com.pelvetec.xyj.http.params.ParamsModInfoNickName;
import com.pelvetec.xyj.http.params.ParamsUpLoadImg;
import com.pelvetec.xyj.utils.SpUser;
import com.pelvetec.xyj.view.popwin.SexPopWin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/***
 * 个人资料
 */

public class PersonalDataActivity extends BaseFragmentActivity implements
		SexPopWin.OnSexSelectListener,SetViewUtils.EditTextImeActionInterface,HcbModInfo.HcbModInfoSFL,HcbUpLoadImg.HcbUpLoadImgSFL{
	
	public static final int MOD_NICK_NAME_TYPE = 1;
	public static final int MOD_SEX_TYPE = 2;
	/**
	 * Created on the first sexFn call and reused after that, with this activity registered as its
	 * listener.
	 */
	private SexPopWin sexPw = null;
	private EditText nicknameCet;
	/**
	 * Last nickname known to be accepted; editTextImeAction skips the request when the typed text
	 * equals it.
	 */
	private String nickNameStr = "";
	private Button sexBtn;
	/**
	 * Scaled avatar waiting to be uploaded; onActivityResult sets it just before calling
	 * upLoadImg.
	 */
	private Bitmap currentBitmap = null;
	/**
	 * Built lazily on the first upload and reused; it can't be cancelled, so only the upload
	 * callbacks close it.
	 */
	private LoadingDialog mLoadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		init();
	}
	
	private void init(){
		nicknameCet = (EditText)getViewObj(R.id.nicknameCet);
		// 4 = IME action "send"
		SetViewUtils.setOnEditorActionListener(mActivity,this,nicknameCet,4);
		sexBtn = (Button)getViewObj(R.id.sexBtn);
		// The cached model may be null, in which case the fields keep their layout defaults.
		ModelLogin.MemberInfoModel model = SpUser.getMemberInfoModelObj(mActivity);
		if(model != null){
			setHeaderIv(model.getImg());
			nickNameStr = model.getNickName();
			int sex = model.getSex();
			if(TextUtils.isEmpty(nickNameStr)){
				nicknameCet.setText("");
			}else{
				nicknameCet.setText(nickNameStr);
			}
			
			// Sex codes 1 to 3 map onto the resource array by sex-1, so sex 2 shows sexArr[1]; any
			// other value leaves the button text unchanged.
			if(sex >= 1 && sex <= 3){
				String[] sexArr = GetValueUtil.getArray(mActivity, R.array.personalDataSexArr);
				sexBtn.setText(sexArr[sex-1]);
			}
		}
	}
	
	private void setHeaderIv(String imgUrl){
		CircularImageView headerIv = (CircularImageView)getViewObj(R.id.headerIv);
		BaseApplication.imageLoader.displayImage(imgUrl, headerIv, BaseApplication.headOptions);
	}
	
	public void headerFn(View view){
		showAlertSelectUpLoadImg(mActivity);
	}
	
	/**
	 * Static so that another Activity can reuse the chooser; the picked or captured image comes
	 * back to that activity's own onActivityResult. Item 0 starts a gallery pick with request code
	 * 1, and any other item starts the camera with request code 2.
	 */
	public static void showAlertSelectUpLoadImg(final Activity mActivity){
		String[] items = GetValueUtil.getArray(mActivity,R.array.selectUpLoadImgTypeArr);
		new AlertDialog.Builder(mActivity)
		.setTitle(R.string.selectUpLoadImgTypeTitle)
		.setItems(items, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int item){
				if(item == 0){
					Intent picture = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                	mActivity.startActivityForResult(picture, 1);
				}else{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        		mActivity.startActivityForResult(intent, 2);
				}
			}
		})
		.show();
	}
	
	/**
	 * Passes the button's current text to the popup; a selection comes back through onSelectedSex.
	 */
	public void sexFn(View view){
		if(sexPw == null){
			sexPw = new SexPopWin(mActivity);
			sexPw.setmListener(this);
		}
		View rootViewLayout = (View)getViewObj(R.id.rootViewLayout);
		sexPw.show(rootViewLayout, GetValueUtil.getEditTextValue(sexBtn));
	}
	
	public static void goActivity(Context mContext){
		goActivity(mContext,PersonalDataActivity.class);
	}
	
	/***
	 * 选中了性别
	 * @param sexType void
	 */
	public void onSelectedSex(String sexType) {
		// Only the button label changes here; no request is sent for the new sex.
		sexBtn.setText(sexType);
	}
	
	/***
	 * 编辑框回车修改昵称
	 */
	@Override
	public void editTextImeAction(TextView v, int actionId, KeyEvent event) {
		final String etStr = GetValueUtil.getEditTextValue(v);
		// An unchanged name sends nothing; for example, pressing send again after a successful
		// change is ignored.
		if(!etStr.equals(nickNameStr)){
			if(GetValueUtil.isEditTextValue(v)){
				Tshow.showShort(mActivity,R.string.personalDataNicknameHint);
			}else if(etStr.length() < 4 || etStr.length() > 20){
				Tshow.showShort(mActivity,R.string.personalDataNnickNameLenghtWrong);
			}else{
				if(BasicTool.isStringFilterName(etStr)){
					ParamsModInfoNickName mParams = new ParamsModInfoNickName();
					mParams.setMidValue(mActivity);
					mParams.setFlag(MOD_NICK_NAME_TYPE);
					mParams.setNickName(etStr);
					// The typed text goes along as the last argument, and the success callback
					// below reads its valueObj back as a String.
					PostHttpData.postModInfo(mActivity,this,mParams,etStr);
				}else{
					Tshow.showShort(mActivity,R.string.personalDataNnickNameFormatWrong);
				}
				
			}
		}
	}
	
	@Override
	public void hcbModInfoSFn(String getNameStr, Object valueObj,ModelCommState objClass) {
		Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		if(ModelBase.isSuccessModel(objClass)){
			// Updating nickNameStr only on success keeps a rejected name from becoming the
			// comparison base for the next edit.
			nickNameStr = (String)valueObj;
			nicknameCet.setText(nickNameStr);
		}
	}

	@Override
	public void hcbModInfoFFn(String keyStr, Object valueObj, int statusCode,
			String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}
	
	/***
	 * 上传头像
	 */
	private void upLoadImg(){
		// Returns without a request or a dialog when no picture has been prepared.
		if(currentBitmap == null){
			return ;
		}
		ParamsUpLoadImg mParams = new ParamsUpLoadImg();
		mParams.setMidValue(mActivity);
		mParams.setType("memLogo");
		// The file name comes from the current time in milliseconds plus ".jpg", so each upload
		// gets a new name.
		mParams.setImgName(System.currentTimeMillis() + ".jpg");
		// The bitmap is sent as a string built by BasicTool, not as a file.
		mParams.setImgData(BasicTool.bitmaptoString(currentBitmap));
		PostHttpData.postUpLoadImg(mActivity,this,mParams,null);
		if(mLoadingDialog == null){
			mLoadingDialog = LoadingDialog.getLoadingDialogObj(this,R.string.personalDataUpLoadImgLoadingInfo).setCancelableFn(false);
		}
		LoadingDialog.loadingShow(mLoadingDialog);
	}
	
	@Override
	public void hcbUpLoadImgSFn(String getNameStr, Object valueObj,ModelUpLoadImg objClass) {
		Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		if(ModelBase.isSuccessModel(objClass)){
			setHeaderIv(objClass.getData().getFullURL());
		}
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}

	@Override
	public void hcbUpLoadImgFFn(String keyStr, Object valueObj, int statusCode,
			String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers, or results without an Intent, are ignored without any message.
		if (resultCode == Activity.RESULT_OK && data != null) {
			Bitmap cameraBitmap = null;
			// Request code 2 is the camera branch, which reads the bitmap from the "data" extra;
			// every other code is handled as a gallery URI.
			if (requestCode == 2) {
				cameraBitmap = (Bitmap)data.getExtras().get("data");
			} else {
				try {
					Uri uri = data.getData();
					String path = SDCardUtils.getAbsoluteImagePath(mActivity ,uri);
					// When no file path can be resolved, the size check is skipped and the bitmap
					// is still loaded from the URI.
					File file = path == null ? null : new File(path);
					// The limit is 1*1024*1024 = 1048576 bytes; a 1.5 MB photo shows the too-big
					// message and stops before any decoding.
					if(file != null && file.length() > 1*1024*1024){
						Tshow.showShort(mActivity, R.string.personalDataImgToBig);
						return;
					}
					cameraBitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			
			if(cameraBitmap != null){
				int SCALE = 2;
				// Halves both sides, so a 1200x800 image becomes 600x400, a quarter of the pixels
				// to encode and send.
				Bitmap smallBitmap = BasicTool.zoomBitmap(cameraBitmap,cameraBitmap.getWidth()/SCALE,cameraBitmap.getHeight()/SCALE);
				currentBitmap = smallBitmap;
				// The full-size source is recycled once the scaled copy exists; currentBitmap
				// holds only the scaled one.
				cameraBitmap.recycle();
				upLoadImg();
			}else{
				Tshow.showShort(mActivity, R.string.orderSubmitUpLoadImgError);
			}
		}
	}
}
