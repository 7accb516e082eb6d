/*
 * Makes image captchas from one shared instance: each createCodeBitmap call picks four random
 * characters, keeps them as the current code and draws them on a 120×48 bitmap. getCode always
 * returns the code of the bitmap made last, so a caller must check input against it before asking
 * for another image.
 */
package com.td.macaupay.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * 图形验证码：每次生成新的 4 位码并画成图片，getCode 返回最近一张图片上的码（区分大小写）
 */
public class SecurityCodeUtil {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static SecurityCodeUtil instance;
	private final SecureRandom random = new SecureRandom();
	/**
	 * Empty until createCodeBitmap first runs.
	 */
	private String code = "";

	public static synchronized SecurityCodeUtil getInstance() {
		if (instance == null) {
			instance = new SecurityCodeUtil();
		}
		return instance;
	}

	public Bitmap createCodeBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// SecureRandom picks each of the four characters independently from CHARS, so repeats
			// are possible.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bmp = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.rgb(230, 230, 230));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		for (int i = 0; i < code.length(); i++) {
			// Each channel stays below 120, so every letter is dark against the light grey
			// background.
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Letters step 27 px from x = 10 (10, 37, 64, 91), and the baseline jitters from 30 to
			// 37 because nextInt(8) - 4 gives -4..3.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 34 + random.nextInt(8) - 4, paint);
		}
		return bmp;
	}

	public String getCode() {
		return code;
	}
}
