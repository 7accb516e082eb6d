/*
 * Shows one string as a QR code, as a one-dimensional barcode and as plain text in a popup of the
 * given width, closed by the back button. Both codes are drawn at the width minus 150, or at 400
 * when that result is zero or less.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.view.popwin.CommPopupWindow;
import com.google.zxing.WriterException;
import com.pelvetec.xyj.R;
import com.zxing.encoding.EncodingHandler;

//显示给定内容的二维码与条形码

public class ShowZxingPopWin extends CommPopupWindow implements View.OnClickListener {
	private ImageView qrTwoIv;
	private ImageView qrOneIv;
	private TextView qrOneTv;
	
	public ShowZxingPopWin(Activity mContext, String valueStr, int width) {
		super(mContext, R.layout.pop_win_show_zxing, R.style.shopProductTypePopupWindowAnimation);

		init();

		setWidth(width);

		// For example, a width of 1080 gives a 930-pixel QR code and a 930 by 200 barcode, while a
		// width of 100 gives -50, so 400 is used.
		int w = width - 150;
		if (w <= 0) {
			w = 400;
		}
		try {
			Bitmap qrcode = EncodingHandler.createQRCode(valueStr, w);
			qrTwoIv.setImageBitmap(qrcode);

			Bitmap onecode = EncodingHandler.createOneDCode(valueStr, w, 200);
			qrOneIv.setImageBitmap(onecode);

			// Concatenating with an empty string turns a null value into the text null instead of
			// failing.
			qrOneTv.setText(valueStr + "");

		} catch (WriterException e) {
			e.printStackTrace();
			qrOneTv.setText(valueStr + "");
		}
	}

	private void init() {
		qrTwoIv = (ImageView) getViewObj(R.id.qrTwoIv);
		qrOneIv = (ImageView) getViewObj(R.id.qrOneIv);
		qrOneTv = (TextView) getViewObj(R.id.qrOneTv);
		
		View backBtn = (View) getViewObj(R.id.backBtn);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			dismissWin();
			break;
		}
	}

}
