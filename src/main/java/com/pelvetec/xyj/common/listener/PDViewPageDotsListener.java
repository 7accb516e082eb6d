/*
 * Auto-scrolls a ViewPager with indicator dots and an optional title. A Timer posts a message
 * every 3 seconds, and the handler advances curPosition and moves the pager. The page change then
 * comes back through onPageSelected, which swaps the dot images and records the position.
 * Scrolling starts only through timeStart or a touch release, and a touch move stops it.
 */
package com.pelvetec.xyj.common.listener;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.utils.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PDViewPageDotsListener implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	private Timer timer = null;
	
	private List<ImageView> dots = null;
	
	private ViewPager viewPager = null;
	
	private int curPosition = 0;
	
	private int oldPosition = 0;
	
	public boolean isRun = false;
	
	private List<String> titles;
	
	private TextView titleTV;
	
	public PDViewPageDotsListener(List<ImageView> dots, ViewPager viewPager, TextView titleTV, List<String> titles){
		this.dots = dots;
		this.viewPager = viewPager;
		this.titles = titles;
		this.titleTV = titleTV;
		this.viewPager.setOnTouchListener(this);
	}
	
	@Override
	public void onPageSelected(int position) {
		curPosition = position;
		// Dots are indexed modulo their count, so the pager can have more pages than dots. With 3
		// dots, going from page 4 to 5 dims dot 1 and lights dot 2.
		dots.get(oldPosition % dots.size()).setBackgroundResource(R.drawable.feature_point_img2);//old
		dots.get(position % dots.size()).setBackgroundResource(R.drawable.feature_point_cur_img2);//new
		oldPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public void timeStart(){
		// The guard keeps at most one timer, and a cancelled Timer can't be reused, so each start
		// makes a new one.
		if(!isRun && timer == null){
			isRun = true;
			timer = new Timer();
			timer.schedule(new Task(), 3000, 3000);
			
		}
	}
	
	public void timeStop(){
		if(isRun && timer != null){
			timer.cancel();
			timer = null;
			isRun = false;
			L.i("timeStop");
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE://开始滚动
        	timeStop();
        	break;
        case MotionEvent.ACTION_UP://停止滚动
        	timeStart();
        	break;
		}
        // Returning false leaves the touch to the pager so it still swipes.
        return false;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this listener.
	 * curPosition is advanced here, on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			curPosition += 1;
			viewPager.setCurrentItem(curPosition);
			if(titleTV != null && titles != null && !titles.isEmpty()){
				titleTV.setText(titles.get(curPosition % titles.size()));
			}
		}
	};

	
	public class Task extends TimerTask {
		@Override
		public void run() {
			synchronized (viewPager) {
				// Runs on the timer thread; the counter and the page change are both handled by the handler.
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	
}
