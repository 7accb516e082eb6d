/*
 * Shows a dialog of two image sources, by default local upload and taking a photo, and starts the
 * matching system activity for result from the given Activity. Index 0 opens a gallery picker and
 * index 1 the camera, which saves into the output file; results reach that Activity's
 * onActivityResult with request code 0 or 1. Subclasses override singleChoiceItem and whichChoose
 * to hear about selections. showChoiceDialog keeps the tapped index in whichChoose until OK is
 * pressed, while showDialog acts on the first tap.
 */
package com.valvivia.lee.tool.lyh.choose.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valvivia.lee.tool.lyh.R;

import java.io.File;
import java.io.IOException;

public class TakePhotoUtil {
	private Activity context;
	/**
	 * Equal to the request codes passed to startActivityForResult and to the choice indexes, 0 for
	 * gallery and 1 for camera.
	 */
	public static final int PIC_PHOTO = 0x0;
	public static final int TAKE_PHOTO = 0x1;

	/**
	 * Index last tapped in the single-choice dialog; -1 means none, so pressing OK with nothing
	 * tapped starts no activity but still calls whichChoose with -1.
	 */
	private int whichChoose = -1;
	private int titleStrId;
	private int okBtnStrId;
	private String[] choiceArr;
	private File outPutImage;

	public TakePhotoUtil(Activity context) {
		this.context = context;
		// Default choices in index order, matching chooseActivity's branches: 0 local upload, 1
		// take photo.
		choiceArr = new String[] {
				context.getString(R.string.rlt_loacal_upload),
				context.getString(R.string.rlt_take_photo) };
	}

	public TakePhotoUtil(Activity context, int titleStrId, int okBtnStrId) {
		this(context);
		this.context = context;
		this.titleStrId = titleStrId;
		this.okBtnStrId = okBtnStrId;
	}

	public TakePhotoUtil(Activity context, int titleStrId, int okBtnStrId,
			File file) {
		this(context, titleStrId, okBtnStrId);
		outPutImage = file;
	}

	public TakePhotoUtil(Activity context, int titleStrId, int okBtnStrId,
			File file, String[] choiceArr) {
		this(context, titleStrId, okBtnStrId, file);
		this.choiceArr = choiceArr;
	}

	/**
	 * 显示对话框
	 */
	public void showChoiceDialog() {
		// Reset so a selection from an earlier showing of the dialog does not carry over to this
		// OK press.
		whichChoose = -1;
		new AlertDialog.Builder(context)
				.setTitle(getStringId(titleStrId))
				.setSingleChoiceItems(choiceArr, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								whichChoose = which;
								singleChoiceItem(which);
							}
						})
				.setPositiveButton(getStringId(okBtnStrId),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								chooseActivity(whichChoose);
								whichChoose(whichChoose);
							}
						}).show();
	}

	/**
	 * 显示只有2个选项的对话框,按选项回调
	 */
	public void showDialog() {
		new AlertDialog.Builder(context)
				.setTitle(getStringId(titleStrId))
				.setItems(choiceArr, new DialogInterface.OnClickListener() {
					// A tap here runs both callbacks and the launch at once, with no separate
					// confirm step.
					public void onClick(DialogInterface dialog, int item) {
						whichChoose = item;
						singleChoiceItem(whichChoose);
						chooseActivity(whichChoose);
						whichChoose(whichChoose);
					}
				}).show();
	}

	/**
	 * 按选项跳转到相册或相机
	 * 
	 * @param whichChoose
	 */
	private void chooseActivity(int whichChoose) {
		if (whichChoose == 0x0) {
			takePicActivity();
		} else if (whichChoose == 0x1) {
			takePhotoActivity();
		}
	}

	/**
	 * 本地相册
	 */
	private void takePicActivity() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		context.startActivityForResult(intent, 0x0);
	}

	/**
	 * 照相
	 */
	private void takePhotoActivity() {
		try {
			// Deletes and recreates the file so the camera writes into an empty file; an
			// IOException is only printed and the capture still starts.
			if (outPutImage.exists()) {
				outPutImage.delete();
			}
			outPutImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri imageUri = Uri.fromFile(outPutImage);
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// "output" is the value of MediaStore.EXTRA_OUTPUT, which tells the camera app to save the
		// full-size image at imageUri.
		intent.putExtra("output", imageUri);
		context.startActivityForResult(intent, 0x1);
	}

	/**
	 * 如果设置了文件地址，删除对应文件
	 * 
	 * @param file
	 */
	public static void delFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 单选项被选中时,回调,包含点击OK后的
	 * 
	 * @param which
	 */
	protected void singleChoiceItem(int which) {

	}

	/**
	 * OK时回调,只调单确定事件
	 * 
	 * @param which
	 */
	protected void whichChoose(int which) {

	}
	
	/**
	 * Returns this so calls can be chained; the title and button ids are resolved to strings only
	 * when a dialog is built.
	 */
	public TakePhotoUtil setTitleStrId(int titleStrId){
		this.titleStrId = titleStrId;
		return this;
	}
	public TakePhotoUtil setOkBtnStrId(int okBtnStrId){
		this.okBtnStrId = okBtnStrId;
		return this;
	}
	public TakePhotoUtil setChoiceArr(String[] choiceArr){
		this.choiceArr = choiceArr;
		return this;
	}

	/**
	 * 用于获取string int类型 的string值
	 * 
	 * @param id
	 * @return
	 */
	private String getStringId(int id) {
		return context.getString(id);
	}

}
