/*
 * A single shared instance, hooked in by init, becomes the process-wide default handler; on a
 * crash it builds the stack trace text, logs it through L in debug, appends it to the file, then
 * passes the crash to the handler that was installed before init.
 */
package com.app.librock.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @description . 未捕获异常处理: 把异常写入应用目录下的 crash.log, 再交给系统原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private boolean isDebug;

	/**
	 * Created on first call; synchronized so two threads calling at once get the same instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context, boolean isDebug) {
		this.mContext = context;
		this.isDebug = isDebug;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed stops a second init from saving this object as its own
		// previous handler, which would make uncaughtException call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		if (isDebug)
			L.e("CrashHandler", sw.toString());
		try {
			// The true flag opens in append mode, so earlier crashes stay in the file.
			FileWriter fw = new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true);
			fw.write(sw.toString());
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no handler was installed before init, the crash is only recorded here.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
