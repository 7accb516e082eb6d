/*
 * Tells single clicks from double clicks on a view by waiting 350 ms after the first click. A
 * second click within that window reports a double click at once. Otherwise a background thread
 * posts a single-click message through a Handler to the listener.
 */
package com.valvivia.lee.tool.lyh.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DobleClick {

    public static void registerDoubleClickListener(View view, final OnDoubleClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {

                private static final int DOUBLE_CLICK_TIME = 350;
                // True while no first click is pending. The first click clears it and the second
                // click, or the timeout, sets it back.
                boolean waitDouble = true;
                // Number of waits started so far; read and written while holding this listener.
                int waitCount;
                // Created with no Looper argument, so it is bound to the Looper of the thread that
                // calls registerDoubleClickListener, normally the UI thread; OnSingleClick runs
                // there.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        listener.OnSingleClick((View) msg.obj);
                    }
                };

                @Override
                public synchronized void onClick(View v) {
                    if (waitDouble) {
                        waitDouble = false;
                        final int count = ++waitCount;
                        final Object lock = this;
                        // 等待第二次点击，超时则视为单击
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Locks the same listener monitor as onClick, so the
                                // check-and-reset cannot interleave with a click.
                                synchronized (lock) {
                                    if (!waitDouble && count == waitCount) {
                                        waitDouble = true;
                                        Message msg = handler.obtainMessage();
                                        msg.obj = v;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }.start();
                    } else {
                        // Runs on the click thread, so OnDoubleClick is called directly; resetting
                        // the flag makes the pending timer find waitDouble true and skip the
                        // single click.
                        waitDouble = true;
                        listener.OnDoubleClick(v);
                    }
                }
            });
        }
    }
}
