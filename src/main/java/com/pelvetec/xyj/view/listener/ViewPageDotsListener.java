/*
 * Drives an auto-advancing ViewPager carousel and its indicator dots. A Timer fires every 3
 * seconds and posts a message; the handler advances curPosition, moves the pager and updates the
 * title, and the resulting onPageSelected repaints the dots. Touching the pager stops the timer on
 * move and restarts it on release, while timeStart and timeStop refuse to create a second timer.
 */
package com.pelvetec.xyj.view.listener;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 描述：轮播图底点轮播监听
 */

public class ViewPageDotsListener implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private Timer timer = null;//定时器
    private List<ImageView> dots = null;//点集合
    private ViewPager viewPager = null;
    private int curPosition = 0;
    public boolean isRun = false;
    private int oldPosition = 0;
    private TextView titleTV;
    private List<String> titles;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs it, so
     * the page change runs there and not on the Timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            curPosition = curPosition+1;
            viewPager.setCurrentItem(curPosition);
            if(titleTV != null && titles != null){
                // The title index wraps with modulo: with 3 titles and curPosition 7,
                // titles.get(1) is shown.
                titleTV.setText(titles.get(curPosition % titles.size()));
            }
        }
    };

    public ViewPageDotsListener(List<ImageView> dots, ViewPager viewPager,
                                TextView titleTV,List<String> titles) {
        this.dots = dots;
        this.viewPager = viewPager;
        this.titles = titles;
        this.titleTV  = titleTV;
        viewPager.setOnTouchListener(this);
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        // Syncing curPosition here lets the timer continue from a page the user swiped to.
        curPosition = position;
        // Dots wrap by modulo, so any position maps to a dot: with 3 dots, moving from 6 to 7
        // resets dot 0 and highlights dot 1.
        dots.get(oldPosition % dots.size()).setBackgroundResource(R.mipmap.feature_point_img);
        dots.get(position % dots.size()).setBackgroundResource(R.mipmap.feature_point_cur_img);
        oldPosition  = position;
    }

    /**
     * 定时器开始
     */
    public void timeStart() {
        // Both checks keep a second Timer from starting while one is running.
        if(!isRun && timer == null) {
            isRun = true;
            timer = new Timer();
            timer.schedule(new Task(), 3000, 3000);
        }
    }

    /**
     * 定时器停止
     */
    public void timeStop() {
        if(isRun && timer != null) {
            timer.cancel();
            timer = null;
            isRun = false;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                timeStop();
                break;
            case MotionEvent.ACTION_UP:
                timeStart();
                break;
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }

    /**
     * 自定义定时器
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            synchronized (viewPager) {
                // Runs on the Timer thread. The counter and the page change are both handled by
                // the handler.
                handler.obtainMessage().sendToTarget();
            }
        }
    }
}
