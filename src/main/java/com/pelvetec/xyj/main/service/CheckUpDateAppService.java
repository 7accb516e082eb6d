/*
 * Downloads an update package in a background service and opens the system installer for it, and
 * asks a server whether a newer version exists. httpCheckApp posts the current version, and when
 * the reply's editionNo is higher it shows a CheckUpdateApp dialog. The static requestHandle and
 * fileAsyncCallBack are shared between the service and httpCheckApp, so a running download reopens
 * its progress dialog instead of starting another check. onStartCommand reads the file name and
 * URL from the intent. downloadApk then reuses a matching file in the download folder or fetches a
 * new one, and installs only packages whose name and signatures match this app.
 */
package com.pelvetec.xyj.main.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.common.CheckUpdateApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.core.FileAsyncCallBack;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.DetectTool;
import com.pelvetec.xyj.utils.L;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.sp.ModifySp;
import com.valvivia.lee.tool.lyh.utils.SdcardUtil;
import com.valvivia.lee.tool.lyh.utils.UtilityTime;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台下载安装包
 * 
 */
public class CheckUpDateAppService extends Service {

	/**
	 * Intent extra keys read by onStartCommand: the download URL and the file name placed under
	 * the external download folder.
	 */
	public static final String DOWN_URL_STR = "down_url";
	public static final String NAME_STR = "name";

	/**
	 * Static so httpCheckApp can reach the running download's callback; cleared in onDestroy.
	 */
	public static FileAsyncCallBack fileAsyncCallBack;

	/**
	 * Handle of the current download; non-null and unfinished means a download is in progress,
	 * which blocks starting a second one.
	 */
	public static RequestHandle requestHandle;

	private String downloadUrlStr = "";

	private String fileNameStr = "";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service may be restarted with a null intent; then nothing is started.
		if (intent != null) {
			// While a download is still running, a new start request is ignored, so its extras
			// never replace the current name and URL.
			if (requestHandle != null && !requestHandle.isFinished()) {

			} else {
				fileNameStr = intent.getStringExtra(NAME_STR);
				downloadUrlStr = intent.getStringExtra(DOWN_URL_STR);
				downloadApk();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载 并安装
	 */
	public void downloadApk() {
		if (!SdcardUtil.isExistSDCard()) {
			Tshow.showLong(this, "读取失败，SD存储卡不存在！");
		} else {
			// For example, the name 12_email.apk resolves to the external storage root, then
			// download, then 12_email.apk.
			String appPath = Environment.getExternalStorageDirectory().toString() + File.separator + "download"
					+ File.separator + fileNameStr;
			File file = new File(appPath);
			SdcardUtil.mkdirsFile(file.getParentFile().toString());
			// An earlier download is reused only if it exists and passes isValidPackage; otherwise
			// any leftover file is removed so the new download starts fresh.
			if (SdcardUtil.isFileExists(file.toString()) && isValidPackage(file)) {
				installApp(file.toString());
			} else {
				if (file.exists()) {
					file.delete();
				}
				// The callback is stored in the static field within the same expression, so
				// showLoadingDialog can find it while the request runs.
				requestHandle = ConnectUtil.downloadFile(downloadUrlStr, fileAsyncCallBack = new FileAsyncCallBack(file,
						this) {
					@Override
					protected void resultCallBack(final File file, int statusCode) {
						super.resultCallBack(file, statusCode);
						// A 200 response whose file fails validation is deleted and a failure
						// toast is shown instead of installing.
						if (statusCode == 200) {
							if (CheckUpDateAppService.this.isValidPackage(file)) {
								CheckUpDateAppService.this.installApp(file.toString());
							} else {
								if (file.exists()) {
									file.delete();
								}
								Tshow.showLong(CheckUpDateAppService.this, "download failure");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, File f) {
						super.onFailure(statusCode, headers, throwable, f);
						// Partial data is deleted so the next attempt does not reuse it.
						if (f.exists()) {
							f.delete();
						}

						Tshow.showLong(CheckUpDateAppService.this, "download failure");
					}
				});
			}
		}
	}

	/**
	 * Returns true while a download is running, reopening its dialog when a callback exists;
	 * returns false when there is no download or it has finished.
	 */
	public static boolean showLoadingDialog() {
		if (requestHandle != null && !requestHandle.isFinished()) {
			if (fileAsyncCallBack != null) {
				fileAsyncCallBack.initDialog();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the statics so a later check no longer sees this download as running.
		requestHandle = null;
		fileAsyncCallBack = null;
		L.i("完成下载安装包，关闭后台服务");
	}

	/**
	 * True only when the archive parses with signatures, names this app's package, and its
	 * signature array equals the installed app's element by element; false if the installed
	 * package cannot be found.
	 */
	private boolean isValidPackage(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installApp(String appurl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the installer view for the local path; NEW_TASK is needed because the activity is
		// started from a Service, which has no task of its own.
		intent.setDataAndType(Uri.parse("file://" + appurl), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 检查app版本升级
	 * 
	 * @param context
	 * @param isMain
	 *            是否从主界面进入
	 */
	public static void httpCheckApp(final Activity context, final boolean isMain) {
		// A running download only reopens its dialog; no new check is made.
		if (CheckUpDateAppService.showLoadingDialog()) {

		} else {
			// From the main screen the check is throttled until the stored updateTime plus the
			// offset derived from the stored date has passed. For example, a stored 1000 with an
			// offset of 86400 skips checks until the time reaches 87400. Manual checks always run
			// and show a toast first.
			if (isMain) {
				ModifySp modifySp = new ModifySp(context, "INFO_VALUE");

				long updateTime = modifySp.getSpLongValue("updateTime", 0L);
				int date = modifySp.getSpIntValue("date", 0);
				updateTime = updateTime + UtilityTime.getDataTimeSecond(date);

				long nowTime = UtilityTime.getTimeSecond();
				if (nowTime < updateTime) {
					return;
				}

			} else {
				Tshow.showLong(context, R.string.check_toast_msg);
			}

			RequestParams params = new RequestParams();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("versionCode", DetectTool.getVersionCode(context));
				jsonObject.put("versionName", DetectTool.getVersionCodeName(context));

				params.put("param", jsonObject);

				// The version code is sent both in the JSON param and as the phoneEditionNo query
				// value.
				String url = context.getString(R.string.main_url) + "/member/upgrade?systemType=android"
						+ "&phoneEditionNo=" + DetectTool.getVersionCode(context);

				ConnectUtil.postRequest(context, url, new AsyncCallBack(context) {
					@Override
					protected void resultCallBack(JSONObject response) {
						super.resultCallBack(response);
						int date = 0;
						if (response != null) {
							try {
								int versionCode = DetectTool.getVersionCode(context);
								// editionNo and upType arrive as strings; a non-numeric value
								// throws NumberFormatException and returns before the timestamp is
								// saved.
								int newVersionCode = Integer.parseInt(response.getString("editionNo"));
								int type = Integer.parseInt(response.getString("upType"));

								String infoStr = response.getString("upIllustrates");
								String downloadUrl = response.getString("upUrl");
								// The file name comes from the new version, e.g. editionNo 12
								// gives 12_email.apk.
								String appName = newVersionCode + "_email.apk";

								// A missing, null or empty date leaves date at 0.
								if (!response.isNull("date")) {
									String dateStr = response.getString("date");
									if (dateStr != null && !dateStr.equals("")) {
										date = Integer.parseInt(dateStr);
									}
								}

								if (newVersionCode > versionCode) {
									new CheckUpdateApp(context, type, infoStr, downloadUrl, appName).showCheck()
											.showDialog();
								} else {
									// Only manual checks report that the app is already current.
									if (!isMain) {
										Tshow.showShort(context, R.string.check_new_app_msg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							} catch (NumberFormatException e) {
								e.printStackTrace();
								return;
							}
						}
						// Reached after a parsed reply or a null response; it records the current
						// time and date, which the isMain throttle reads on the next check.
						try {
							ModifySp modifySp = new ModifySp(context, "INFO_VALUE");

							long nowTime = UtilityTime.getTimeSecond();
							modifySp.setSpLongValue("updateTime", nowTime);
							modifySp.setSpIntValue("date", date);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
}
