/*
 * Static helpers that convert between hex strings and byte arrays, decode hex-encoded transaction
 * records into TransRecordEntity or TransRecord beans, and keep string values and string sets in
 * one private SharedPreferences file. They also show alert dialogs and toasts, do date arithmetic,
 * and verify SHA1withRSA signatures against an X.509 certificate read from the app's assets. All
 * methods are stateless apart from the shared static SimpleDateFormat instances and the curDate
 * cache that getCurDate fills from a server's HTTP Date header. The two transaction parsers format
 * timestamps through the same formatters, so their output matches the date helpers.
 */
package com.td.macaupay.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.td.macaupay.sdk.bean.nfc.TransRecord;
import com.td.macaupay.sdk.bean.nfc.TransRecordEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class UtilTools {
	public static final String KEY_SHORTCUT_ENABLE = "SHORTCUT_ENABLE";
	public static final String KEY_CERT_MSISDN = "CERT_MSISDN";
	public static final String KEY_CERT_VALID = "CERT_VALID";
	public static final String KEY_MP_PUBKEY = "MP_PUBKEY";
	public static final String KEY_APP_VER = "APP_VER";
	public static final String KEY_USER_PRIKEY = "USER_PRIKEY";
	public static final String KEY_IS_FIRST = "IS_FIRST";
	public static final String KEY_USER_ID = "USER_ID";
	public static final String KEY_SHOW_ERSSTATEMENT = "SHOW_ERSSTATEMENT";
	public static final String KEY_ADDMONEY_RESULT = "ADDMONEY_RESULT";
	public static final String KEY_SAM_NO = "SAM_NO";
	public static final String KEY_CERT_RINFO = "CERT_RINFO";
	private static String appVer = "V 0.1.5";

	/**
	 * Formatters shared by the parsers and date helpers; SDF_DATETIME4 uses hh with the a marker,
	 * so times come out on a 12-hour clock with AM/PM.
	 */
	private static final SimpleDateFormat SDF_DATETIME3 = new SimpleDateFormat(
			"yyyy/MM/dd");
	private static final SimpleDateFormat SDF_DATETIME4 = new SimpleDateFormat(
			"hh:mm a");
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat SDF_DATETIME1 = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private static final SimpleDateFormat SDF_DATETIME2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat SDF_DATETIME6 = new SimpleDateFormat(
			"yyyyMMdd");
	private static final SimpleDateFormat SDF_DATETIME7 = new SimpleDateFormat(
			"yyyyMMddHHmm");
	private static final SimpleDateFormat SDF_DATETIME8 = new SimpleDateFormat(
			"yyMMddHHmm");

	private static final SimpleDateFormat SDF_DATETIME5 = new SimpleDateFormat(
			"yyMMdd");

	/**
	 * Each byte is masked to 0..255 and written as two upper-case hex digits, e.g. {0x0A, -1}
	 * gives "0AFF". Null or empty input returns null rather than "".
	 */
	public static String bytes2HexStr(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// toHexString drops the leading zero of values below 16, so one is added back to keep
			// two digits per byte.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	private static final String POSSIBLE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String SHAREDPREFERENCES_NAME = "mp_pref";

	/**
	 * Looks up an upper-case hex digit's value; callers must upper-case first, as hexStr2Bytes
	 * does.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Pairs of hex digits become bytes, e.g. "0af1" is upper-cased to "0AF1" and gives {0x0A,
	 * 0xF1}. With an odd length the last digit is ignored, and null or "" returns null.
	 */
	public static byte[] hexStr2Bytes(String hexStr) {
		byte[] d = null;
		if (hexStr != null && !hexStr.equals("")) {
			String s = hexStr.toUpperCase();
			int length = s.length() / 2;
			char[] hexChars = s.toCharArray();
			d = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
			}
		}

		return d;
	}

	/**
	 * OR-ing with 0x100 forces three hex digits so substring(1,3) keeps exactly two, e.g. 0x05
	 * becomes "105" and then "05".
	 */
	@SuppressLint("DefaultLocale")
	public static String byte2HexStr(byte raw) {

		return Integer.toHexString(0x100 | raw & 0xff).toUpperCase()
				.substring(1, 3);
	}

	/**
	 * Returns the index of the first byte equal to raw, or -1 when none matches.
	 */
	public static int indexOfbyte(byte[] src, byte raw) {
		int index = -1;
		for (int i = 0; i < src.length; i++) {
			if (src[i] == raw) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Writes into a new array, so the input array is left unchanged.
	 */
	public static byte[] bytesReverseOrder(byte[] b) {
		int length = b.length;
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[length - i - 1] = b[i];
		}
		return result;
	}

	/**
	 * Server date cached by getCurDate in yyyy/MM/dd form; null until the first successful fetch.
	 */
	private static String curDate = null;

	/**
	 * Reads fixed hex-character positions: chars 0-4 sequence, 10-18 amount, 18-20 type, 32-46 a
	 * yyyyMMddHHmmss time. Null, empty and the all-0 or all-f 46-char patterns yield null.
	 */
	public static TransRecordEntity parseCPUTranStr(String orgStr) {
		TransRecordEntity record = null;
		if (orgStr == null
				|| "ffffffffffffffffffffffffffffffffffffffffffffff"
						.equalsIgnoreCase(orgStr)
				|| "0000000000000000000000000000000000000000000000"
						.equalsIgnoreCase(orgStr) || "".equalsIgnoreCase(orgStr)) {
			return record;
		}
		record = new TransRecordEntity();

		String transactTime = orgStr.substring(32, 46);
		String tranDate = "";
		String tranTime = "";
		// A time that fails to parse is only printed, leaving date and time as "" in the returned
		// record.
		try {

			tranDate = SDF_DATETIME3.format(SDF_DATETIME1
					.parse(transactTime));
			tranTime = SDF_DATETIME4.format(SDF_DATETIME1
					.parse(transactTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String tranType = orgStr.substring(18, 20);
		String tranSeq = orgStr.substring(0, 4);
		// Type "02" with sequence "0001" is dropped and returns null, so callers must handle null
		// even for well-formed input.
		if ("02".equals(tranType) && "0001".equals(tranSeq)) {
			return null;
		}
		String sign = "-";

		// Types "02" and "10" are shown as "+", every other type as "-".
		if ("02".equals(tranType) || "10".equals(tranType)) {
			sign = "+";
		}

		// The 8-hex-digit amount is divided by 10 and printed as a double, e.g. "000003E8" = 1000
		// gives "100.0".
		String trans = new StringBuilder("").append(
				Integer.valueOf(orgStr.substring(10, 18), 16).intValue() / 10.0)
				.toString();

		record.setSymbol(sign);
		record.setTranDate(tranDate);
		record.setTranTime(tranTime);
		record.setTranMoney(trans);
		return record;
	}

	/**
	 * Decodes a 32-hex-char record: chars 0-8 are seconds since the epoch, 12-16 the amount, char
	 * 16 the type. The all-F, all-0 (upper-case only) and empty strings return null.
	 */
	public static TransRecord parseM1TranStr(String orgStr) {
		TransRecord record = null;
		if (orgStr == null
				|| "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(orgStr)
				|| "00000000000000000000000000000000".equals(orgStr)
				|| "".equals(orgStr)) {
			return null;
		}
		record = new TransRecord();
		String tranDate = orgStr.substring(0, 8);
		String tranTime = "";
		long ts = Long.valueOf(tranDate, 16);
		// The hex value is in seconds, so it is multiplied by 1000 to build the Date.
		Date d = new Date(ts * 1000);
		try {

			tranDate = SDF_DATETIME3.format(d);
			tranTime = SDF_DATETIME4.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String tranType = orgStr.substring(16, 17);

		String sign = "-";

		// Only type "3" gets "+"; any other type digit is "-".
		if ("3".equals(tranType)) {
			sign = "+";
		}
		// Amount in tenths, e.g. "00FA" = 250 gives "25.0".
		String trans = new StringBuilder("").append(
				Integer.valueOf(orgStr.substring(12, 16), 16).intValue() / 10.0)
				.toString();

		record.setSymbol(sign);
		record.setTranTime(tranTime);
		record.setTranDate(tranDate);
		record.setTranMoney(trans);
		return record;
	}

	/**
	 * Returns "none" when the key has never been stored.
	 */
	public static String getMpPref(Context context, String key) {
		SharedPreferences mp_pref = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);

		return mp_pref.getString(key, "none");
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static HashSet<String> getMpPrefSet(Context context, String key) {
		HashSet<String> set = new HashSet<String>();
		SharedPreferences mp_pref = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);

		set = (HashSet<String>) mp_pref.getStringSet(key, null);

		return set;
	}

	public static void setMpPref(Context context, String key, String value) {
		SharedPreferences mp_pref = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mp_pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The key is removed and committed before the new set is written and committed again, so the
	 * stored value is replaced as a whole.
	 */
	public static void setMpPrefSet(Context context, String key,
			HashSet<String> valueSet) {
		SharedPreferences mp_pref = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mp_pref.edit();
		editor.remove(key);
		editor.commit();
		editor.putStringSet(key, valueSet);
		editor.commit();
	}

	/**
	 * Reads versionName from this package's PackageInfo.
	 */
	public static String getAppVer(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String version = info.versionName;

		return version;
	}

	/**
	 * One OK button whose listener does nothing; clicking it just closes the dialog.
	 */
	public static void showAlert(String msg, Context context) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("溫馨提示：");
		alertbox.setMessage(msg);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}

		});
		alertbox.show();
	}
	/**
	 * YES posts okWhat and NO posts cancelWhat to handler as empty messages. Because the dialog is
	 * not cancelable, one of the two always arrives unless the dialog is dismissed in code.
	 */
	public static void showAffirmAlert(String msg, Context context,
			final Handler handler, final int okWhat,final int cancelWhat) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("提示信息：");
		alertbox.setMessage(msg);
		alertbox.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						handler.sendEmptyMessage(okWhat);
					}

				});
		alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				handler.sendEmptyMessage(cancelWhat);
			}
		});
		alertbox.setCancelable(false);
		alertbox.show();
	}
	
	/**
	 * Same as the YES/NO variant but with caller-supplied button labels.
	 */
	public static void showAffirmAlert(String msg, Context context,
			final Handler handler, final int okWhat,final int cancelWhat,String okBtn, String cancleBtn) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("提示信息：");
		alertbox.setMessage(msg);
		alertbox.setPositiveButton(okBtn,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						handler.sendEmptyMessage(okWhat);
					}

				});
		alertbox.setNegativeButton(cancleBtn, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				handler.sendEmptyMessage(cancelWhat);
			}
		});
		alertbox.setCancelable(false);
		alertbox.show();
	}
	
	/**
	 * A null or empty title falls back to the default title string.
	 */
	public static void showAffirmAlert(String title,String msg, Context context,
			final Handler handler, final int okWhat,final int cancelWhat,String okBtn, String cancleBtn) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		String titleStr = "提示信息：";
		if(title != null && !"".equals(title)){
			titleStr = title;
		}
		alertbox.setTitle(titleStr);
		alertbox.setMessage(msg);
		alertbox.setPositiveButton(okBtn,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						handler.sendEmptyMessage(okWhat);
					}

				});
		alertbox.setNegativeButton(cancleBtn, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				handler.sendEmptyMessage(cancelWhat);
			}
		});
		alertbox.setCancelable(false);
		alertbox.show();
	}

	/**
	 * Single-button variant; only okWhat can be posted and back cannot close it.
	 */
	public static void showAffirmAlert(String msg, Context context,
			final Handler handler, final int okWhat) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("提示信息：");
		alertbox.setMessage(msg);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				handler.sendEmptyMessage(okWhat);
			}

		});
		alertbox.setCancelable(false);
		alertbox.show();
	}

	public static void makeToastText(Context context, String textStr) {
		Toast.makeText(context, textStr, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Prepends the whole replace string each pass until s reaches n, e.g. lpad("7", 3, "0") gives
	 * "007". A multi-char replace can overshoot n, and an s already at least n long is returned
	 * unchanged.
	 */
	public static String lpad(String s, int n, String replace) {
		while (s.length() < n) {
			s = new StringBuilder(String.valueOf(replace)).append(s).toString();
		}
		return s;
	}

	/**
	 * Appends like lpad does, e.g. rpad("", 4, "f") gives "ffff", which checkAll0fStr relies on.
	 */
	public static String rpad(String s, int n, String replace) {
		while (s.length() < n) {
			s = new StringBuilder(s).append(replace).toString();
		}
		return s;
	}

	/**
	 * Finds the first occurrence of the tag anywhere in the upper-cased string, reads lenHexSize
	 * hex chars as a byte count and returns twice that many chars. E.g. "9F0203000102" with tag
	 * "9F02" and size 2 reads "03" and returns "000102". A missing tag or a zero length returns
	 * "".
	 */
	public static String parseHexTLV(String srcHexStr, String tagHex,
			int lenHexSize) {
		String value = "";
		srcHexStr = srcHexStr.toUpperCase();
		int index = srcHexStr.indexOf(tagHex.toUpperCase());
		if (index < 0) {
			value = "";
		} else {
			index = index + tagHex.length();
			int tmpLen = Integer.parseInt(srcHexStr.substring(index, index
					+ lenHexSize), 16);
			int valueLen = tmpLen * 2;
			if (valueLen > 0) {
				index = index + lenHexSize;
				value = srcHexStr.substring(index, index + valueLen);
			}
		}

		return value;
	}

	/**
	 * The server is asked only when nothing is cached or the device's local date has moved past
	 * the cached one. The value is taken from the connection's Date header and formatted as
	 * yyyy/MM/dd.
	 */
	public static String getCurDate(Context context) throws IOException {
		String curSysDate = SDF_DATETIME3.format(new Date());
		if (curDate == null || !curDate.equals(curSysDate)) {
			URL url = new URL("http://www.cardservice.example/");
			URLConnection uc = url.openConnection();
			try {
				uc.connect();
				long ld = uc.getDate();
				curDate = SDF_DATETIME3.format(new Date(ld));
			} finally {
				if (uc instanceof HttpURLConnection) {
					((HttpURLConnection) uc).disconnect();
				}
			}
		}
		return curDate;
	}

	/**
	 * Both dates are cut to midnight by formatting and reparsing, then the millisecond gap is
	 * divided by one day. So 23:00 on one day to 01:00 the next counts as 1, and the result is
	 * negative when bdate is earlier.
	 */
	public static int daysBetween(Date smdate, Date bdate)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Unlike daysBetween this subtracts bdate from smdate and does not truncate to midnight, so a
	 * 23-hour gap gives 0.
	 */
	public static int dateBetweendays(Date smdate, Date bdate) {
		long time = smdate.getTime();
		long time1 = bdate.getTime();

		long betweenDate = (time - time1) / (1000 * 60 * 60 * 24);

		return Integer.parseInt(String.valueOf(betweenDate));

	}

	// 判断3G或wifi 网络是否可用
	public static boolean checkNetWork(Context context) {
		// Wi-Fi and mobile are each checked for null before use because getNetworkInfo may return
		// null for an absent network type.
		boolean flag = true;
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean internet = mobileInfo != null
				&& mobileInfo.isConnectedOrConnecting();

		// When neither is connected or connecting, a long toast is shown and false returned;
		// otherwise true.
		if ((wifi | internet) == false) {
			flag = false;
			Toast.makeText(context, "網絡不可用", Toast.LENGTH_LONG).show();

		}
		return flag;
	}

	/**
	 * Forcing fontScale to 1 and pushing the configuration back into these Resources makes later
	 * text use the unscaled system size.
	 */
	public static void resetFontScale(Context context) {
		Resources resource = context.getResources();
		Configuration c = resource.getConfiguration();
		c.fontScale = 1;
		resource.updateConfiguration(c, resource.getDisplayMetrics());
	}

	/**
	 * Pairs match when dst[i] is the bitwise complement of src[i], since a + ~a is always -1, e.g.
	 * 0x0F (15) with 0xF0 (-16). Different lengths give false, and two empty arrays give true.
	 */
	public static boolean checkBytesIsNegate(byte[] src, byte[] dst) {
		boolean isNegate = true;
		if (src.length != dst.length) {
			isNegate = false;
		} else {
			int a, b;
			for (int i = 0; i < src.length; i++) {
				a = src[i];
				b = dst[i];
				if ((a + b) != -1) {
					isNegate = false;
					break;
				}
			}

		}

		return isNegate;
	}

	/**
	 * Each character is drawn independently from the 62 letters and digits using SecureRandom;
	 * length 0 returns "".
	 */
	public static String generateRandomString(final int length) {
		StringBuilder sb = new StringBuilder(length);
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < length; i++) {
			sb.append(POSSIBLE_CHARS.charAt(random.nextInt(POSSIBLE_CHARS
					.length())));
		}
		return sb.toString();
	}

	/**
	 * Maps a field made entirely of '0' or of 'f'/'F' at exactly len characters to "0", e.g.
	 * "FFFF" with len 4. Anything else, including a shorter string, is returned unchanged.
	 */
	public static String checkAll0fStr(String srcStr, int len) {
		String dstStr = srcStr;

		if (srcStr.equals(rpad("", len, "0"))
				|| srcStr.equalsIgnoreCase(rpad("", len, "f"))) {
			dstStr = "0";
		}

		return dstStr;
	}

	public static String getCurDateyyyymmdd() {
		Date date = new Date();
		return SDF_DATETIME6.format(date).toString();
	}

	/**
	 * Returns null instead of throwing when the text does not match yyyyMMddHHmm.
	 */
	public static Date getDateyyyymmddhhmm(String dateStr) {
		Date date = null;
		try {
			date = SDF_DATETIME7.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}
	/**
	 * Same as getDateyyyymmddhhmm but for the two-digit-year pattern yyMMddHHmm.
	 */
	public static Date getDateyyyymmddhhmm2(String dateStr) {
		Date date = null;
		try {
			date = SDF_DATETIME8.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * Whole hours from smdate to bdate, truncated toward zero, e.g. a 90-minute gap gives 1.
	 */
	public static int hoursBetween(Date smdate, Date bdate)
			throws ParseException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 );

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Splits on the "##cpudata##" marker; null or "" returns null rather than an empty array.
	 */
	public static String[] getMPstrArray(String src) {

		String[] dest = null;
		if (src != null && !"".equals(src)) {
			dest = src.split(MP_SEPARATOR);
		}
		return dest;
	}

	private static final String MP_SEPARATOR = "##cpudata##";

	public static void removeMpPref(Context context, String key) {
		SharedPreferences mp_pref = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mp_pref.edit();
		editor.remove(key);
		editor.commit();
	}

	public static String getCurDateyymmdd() {
		Date date = new Date();
		return SDF_DATETIME5.format(date).toString();
	}

	public static String getCurDateyyyymmddhhmm() {
		Date date = new Date();
		return SDF_DATETIME7.format(date).toString();
	}

	/**
	 * Copies symbol, date, money and time into new beans, one per input item in the same order.
	 */
	public static List<TransRecordEntity> tranEntityToTransRecordEntity(
			List<TransRecord> transRecordEntityList) {
		List<TransRecordEntity> transRecordEntitys = new ArrayList<TransRecordEntity>();
		TransRecordEntity entiry;
		for (TransRecord tr : transRecordEntityList) {
			entiry = new TransRecordEntity();

			entiry.setSymbol(tr.getSymbol());
			entiry.setTranDate(tr.getTranDate());
			entiry.setTranMoney(tr.getTranMoney());
			entiry.setTranTime(tr.getTranTime());
			transRecordEntitys.add(entiry);
		}
		return transRecordEntitys;
	}

	/**
	 * Reverse of tranEntityToTransRecordEntity, copying the same four fields.
	 */
	public static List<TransRecord> tranEntityToTransRecord(
			List<TransRecordEntity> transRecordList) {
		List<TransRecord> transRecords = new ArrayList<TransRecord>();
		TransRecord entiry;
		for (TransRecordEntity tr : transRecordList) {
			entiry = new TransRecord();

			entiry.setSymbol(tr.getSymbol());
			entiry.setTranDate(tr.getTranDate());
			entiry.setTranMoney(tr.getTranMoney());
			entiry.setTranTime(tr.getTranTime());
			transRecords.add(entiry);
		}
		return transRecords;
	}

	/**
	 * Pixel width of the activity's default display.
	 */
	public static int getDisplayWidthPx(Activity context) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int widthPx = mDisplayMetrics.widthPixels;

		return widthPx;
	}

	/**
	 * Parses the certificate from the assets path, then checks the Base64 signature against data
	 * encoded with the platform default charset.
	 */
	public static boolean verifySign(Context context, String data, String sign,
			String certificatePath) throws Exception {
		boolean verifyResult = false;

		X509Certificate x509Certificate = (X509Certificate) getCertificate(
				context, certificatePath);

		verifyResult = verifySign(data.getBytes(), sign, x509Certificate);

		return verifyResult;
	}

	/**
	 * 验证签名
	 */
	private static boolean verifySign(byte[] data, String sign,
			X509Certificate x509Certificate) throws Exception {

		// SHA1withRSA over the raw data, using the certificate's public key.
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(x509Certificate);
		signature.update(data);
		Log.i("--------",
				"verifySign sign string is "
						+ bytes2HexStr(Base64.decode(sign.getBytes(),
								Base64.DEFAULT)));

		return signature.verify(Base64.decode(sign.getBytes(), Base64.DEFAULT));

	}

	/**
	 * 得到证书
	 */
	private static Certificate getCertificate(Context context,
			String certificatePath) {
		// Any read or parse failure is only printed and null is returned; the stream is closed in
		// finally either way.
		Certificate certificate = null;
		InputStream inStream = null;
		try {

			inStream = context.getResources().getAssets()
					.open(certificatePath);

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			certificate = cf.generateCertificate(inStream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {

				}

			}

		}
		return certificate;
	}

	/**
	 * True for null, "" or text made only of spaces, tabs, CR or LF.
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 邮箱验证
	 */
	public static boolean validateEmail(String email) {
		if (email.indexOf("..") > -1)
			return false;

		int atCharacter = email.indexOf("@");
		if (atCharacter == -1)
			return false;

		// a . must appear after the @
		if (atCharacter > email.lastIndexOf('.'))
			return false;

		// . cannot immediately follow @
		if (atCharacter + 1 == email.indexOf('.', atCharacter))
			return false;

		// Cannot end with . or @
		if (email.endsWith(".") || email.endsWith("@"))
			return false;

		// Cannot begin with . or @
		if (email.startsWith(".") || email.startsWith("@"))
			return false;

		return true;
	}

}
