/*
 * Asks the server whether a newer app version exists, and also runs the APK download as a Service.
 * httpCheckApp posts the current version and, when the reply arrives, may open the CheckUpdateApp
 * dialog. It then records when the check ran. onStartCommand reads the file name and URL from the
 * intent, downloadApk fetches the file into a .tmp file, and installApp opens the finished APK.
 * The static requestHandle and fileAsyncCallBack are shared with the static methods, so a check
 * made while a download runs shows the download dialog instead.
 */
package com.pelvetec.share.tool.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.app.librock.util.ChannelUtil;
import com.app.librock.util.L;
import com.app.librock.util.SDCardUtils;
import com.app.librock.util.SPUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.utils.UtilityTime;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pelvetec.share.tool.R;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.core.FileAsyncCallBack;
import com.pelvetec.share.tool.http.TextAsyncCallBack;
import com.pelvetec.share.tool.model.CheckUpDateAppModel;
import com.pelvetec.share.tool.model.ModelCheckUpDateAppSuccess;
import com.pelvetec.share.tool.utils.CheckUpdateApp;
import com.pelvetec.share.tool.utils.DetectTool;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpDateAppService extends Service {
	// 下载地址在intent中的key
	public static final String DOWN_URL_STR = "down_url";
	// 升级文件保存名在intent中的key
	public static final String NAME_STR = "name";

	private String downloadUrlStr = "";// 下载升级新版本包url
	private String fileNameStr = "";// 下载安装文件名
	/**
	 * Static so that showLoadingDialog can reach the running download without a service instance.
	 * onDestroy clears it.
	 */
	public static FileAsyncCallBack fileAsyncCallBack = null;
	public static RequestHandle requestHandle = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A start that arrives while a download is still running is ignored, so no second
			// download begins alongside it.
			if (requestHandle == null || requestHandle.isFinished()) {
				fileNameStr = intent.getStringExtra(NAME_STR);
				downloadUrlStr = intent.getStringExtra(DOWN_URL_STR);
				downloadApk();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载APK
	 */
	public void downloadApk() {
		if (!SDCardUtils.isSDCardEnable()) {
			Tshow.showLong(this, "读取失败，SD存储卡不存在！");
		} else {
			// The target is download/<name> under external storage. The parent folder is created
			// first so that both the .tmp file and the final APK can be written there.
			final String path = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "download" + File.separator
					+ fileNameStr;
			File file = new File(path);
			SDCardUtils.mkdirsFile(file.getParentFile().toString());
			// An APK already at the final path is installed at once. This service's downloads
			// reach that name only through the rename below.
			if (SDCardUtils.isFileExists(file.toString())) {
				installApp(file.toString());
			} else {
				// 下载apk
				requestHandle = ConnectUtil.downloadFile(downloadUrlStr,
						fileAsyncCallBack = new FileAsyncCallBack(new File(path + ".tmp"), this) {

							@Override
							protected void resultCallBack(File file,
									int statusCode) {
								super.resultCallBack(file, statusCode);
								File apkFile = new File(path);
								// Installs only after a 200 response whose .tmp file was renamed
								// to the final name.
								if (statusCode == 200 && file.renameTo(apkFile))
									CheckUpDateAppService.this.installApp(apkFile.toString());
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									File file) {
								super.onFailure(statusCode, headers, throwable,
										file);
								// Removes the partial .tmp file so the next attempt starts from
								// nothing.
								if (file.exists())
									file.delete();
								Tshow.showLong(CheckUpDateAppService.this,
										"download failure");
							}
						});

			}
		}

	}

	/**
	 * 是否显示下载的loading弹框
	 */
	public static boolean showLoadingDialog() {
		boolean isShow = false;
		// Only an unfinished request counts. Its callback is asked to initDialog, and the true
		// result makes httpCheckApp skip the version check.
		if (requestHandle != null && !requestHandle.isFinished()) {
			isShow = true;
			if (fileAsyncCallBack != null)
				fileAsyncCallBack.initDialog();
		}
		return isShow;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requestHandle = null;
		fileAsyncCallBack = null;
		L.i("完成下载安装包，关闭后台服务");
	}

	// 安装应用程序
	public void installApp(String appurl) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type lets the system's package installer handle the file.
		i.setDataAndType(Uri.parse("file://" + appurl),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	public static void httpCheckApp(final Activity context,
			final boolean isMain) {
		// The two overloads differ only in the endpoint and in the label placed in the APK file
		// name: "user" here and "company" below.
		httpCheckApp(context, isMain, "member/upgrade", "user");
	}

	public static void httpCheckAppCompany(final Activity context,
			final boolean isMain) {
		httpCheckApp(context, isMain, "member/sso/upgrade", "company");
	}

	public static void httpCheckApp(final Activity context,
			final boolean isMain, String urlkey, final String filename) {
		if (!showLoadingDialog()) {
			if (isMain) {// 是否执行定时更新检测
				SPUtils sp = new SPUtils(context, "INFO_VALUE");
				// Automatic checks are spaced out: a check may run only once the current time
				// reaches the last check time plus the stored interval. For example, with
				// updateTime 1000 and getDataTimeSecond(date) giving 86400, any call before 87400
				// returns without a request.
				long updateTime = (Long) sp.getObj("updateTime", 0L);
				int date = (Integer) sp.getObj("date", 0);
				updateTime += UtilityTime.getDataTimeSecond(date);
				long nowTime = UtilityTime.getTimeSecond();
				if (nowTime < updateTime) {
					return;
				}
			} else {
				// 手动检测时提示正在检测更新
				Tshow.showLong(context, R.string.check_toast_msg);
			}
			RequestParams params = new RequestParams();
			// 设置请求参数
			JSONObject object = new JSONObject();
			try {
				object.put("versionCode",
						DetectTool.getVersionCode(context));
				object.put("versionName",
						DetectTool.getVersionCodeName(context));
				params.put("param", object);
				Class c = CheckUpDateAppModel.class;
				// The full URL also serves as getNameStr, the identity passed to every listener of
				// this request.
				String relativeUrl = context.getString(R.string.main_url) + "/" + urlkey
						+ "?systemType=android&phoneEditionNo="
						+ DetectTool.getVersionCode(context) + "&channel="
						+ ChannelUtil.getChannel(context);
				TextAsyncCallBack<CheckUpDateAppModel> tacb = new TextAsyncCallBack<CheckUpDateAppModel>(
						context, c, relativeUrl, null);
				tacb.setmSuccessCallBack(new ModelCheckUpDateAppSuccess<CheckUpDateAppModel>() {
					public void successCallBackFn(String getNameStr,
							Object valueObj,
							CheckUpDateAppModel objClass) {
						super.successCallBackFn(getNameStr, valueObj,
								objClass);
						int date = 0;
						if (objClass != null) {
							int versionCode = DetectTool
									.getVersionCode(context);
							int newVersionCode = objClass.getEditionNo();
							int type = Integer.parseInt(objClass.getUpType());
							String infoStr = objClass.getUpIllustrates();
							String downloadUrl = objClass.getUpUrl();
							// Builds the file name from the release and the label, for example
							// editionNo 12 with filename "user" gives 12_user_email.apk, so APKs
							// of different releases do not share a name.
							String appName = objClass.getEditionNo() + "_"
									+ filename + "_email.apk";
							date = objClass.getDate();
							if (newVersionCode > versionCode) {
								new CheckUpdateApp(context, type, infoStr,
										downloadUrl, appName).showCheck()
										.showDialog();
							} else {
								// A manual check reports that no newer version exists, while an
								// automatic one stays silent.
								if (!isMain) {
									Tshow.showShort(context,
											R.string.check_new_app_msg);
								}
							}
						}
						// Saved after every reply, even when objClass is null (date is then 0), so
						// the spacing between automatic checks restarts from this response.
						SPUtils sp = new SPUtils(context,
								"INFO_VALUE");
						sp.putObj("updateTime",
								UtilityTime.getTimeSecond());
						sp.putObj("date", date);
					}
				});
				ConnectUtil.postRequest(context, relativeUrl, tacb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
