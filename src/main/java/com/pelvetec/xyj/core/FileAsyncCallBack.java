/*
 * Downloads a file through the async HTTP handler while a modal dialog shows percentage progress,
 * then passes the result to resultCallBack, which subclasses override. onStart builds and shows
 * the dialog, onProgress rewrites its text, and onFailure and onFinish both dismiss it. When the
 * context is a CheckUpDateAppService, those two callbacks also stop that service, so this handler
 * ends the service's work.
 */
package com.pelvetec.xyj.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.app.librock.http.ErrorCallBack;
import com.pelvetec.xyj.R;
import com.pelvetec.share.tool.service.CheckUpDateAppService;
import com.pelvetec.xyj.utils.L;

import java.io.File;

import cz.msebera.android.httpclient.Header;

public class FileAsyncCallBack extends FileAsyncHttpResponseHandler {

    private String TAG = FileAsyncCallBack.class.getSimpleName();
    private TextView loadingText;
    private Dialog dialog;
    private View dialogView;
    private String loadingMsg = "";
    private Context context;
    private LayoutInflater inflater;

    public FileAsyncCallBack(File file, Context c) {
        super(file);
        this.context = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialog();
        L.e("开始下载=======================================");
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // An unknown total size gives -1; otherwise, for example, 512 of 2048 bytes gives 25.0,
        // shown as "正在下载 (25%)".
        double progress = (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1;
        // loadingText stays null until initDialog runs from onStart, so progress arriving earlier
        // is ignored.
        if (loadingText != null) {
            loadingText.setText(String.format("正在下载 (%2.0f%%)", progress));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // 处理失败错误信息
        ErrorCallBack.processError(context, statusCode, (file == null ? "" : file.toString()), throwable);
        // 删除下载失败文件
        file.delete();

        dismissDialog();
        stopService();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        resultExecute(file, statusCode);
        L.i(TAG, file.toString());
    }

    @Override
    public void onFinish() {
        super.onFinish();

        dismissDialog();
        stopService();
        L.e("下载完成=======================================");
    }

    /**
     * Nulling the field after dismissing lets onFailure, onFinish and stopService all call this
     * without dismissing twice.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void stopService() {
        if (context instanceof CheckUpDateAppService) {
            dismissDialog();
            ((CheckUpDateAppService) context).stopSelf();
        }
    }

    private void resultExecute(File file, int statusCode) {
        // resultCallBack is skipped only when the file is null and the status is 200; every other
        // combination reaches it.
        if (file != null || statusCode != 200) {
            resultCallBack(file, statusCode);
        }
    }

    protected void resultCallBack(File file, int statusCode) {
        // 子类可以重写此方法，处理下载结果
    }


    public void initDialog() {

        dialogView = inflater.inflate(R.layout.loading_style_layout, null);// 填充自定义进度条布局
        dialog = new Dialog(context, R.style.Theme_dialog); // 样式
        // A system alert window does not need an activity's window token, so the dialog can be
        // shown when the context is a service.
        dialog.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
        loadingText = (TextView) dialogView//设置进度条上的提示信息
                .findViewById(R.id.loadingText);
        loadingText.setVisibility(View.VISIBLE);

        dialog.show();
    }
}
