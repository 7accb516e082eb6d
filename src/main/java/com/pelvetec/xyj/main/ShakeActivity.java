/*
 * Shake-to-earn screen. ShakeUtils reports each shake; the listener then posts a giveCapital
 * request, plays the first sound and starts the frame animation. ShakeTask stops the animation and
 * vibrates for 400 ms on every parsed reply. On state "0" it shows the awarded capital and swaps
 * to the second sound; on state "1" it shows the server's msg. ShakeUtils is passed onResume and
 * onPause, and the SoundPool is released in onDestroy.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ShakeUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.utils.ViewSetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇获取西米
 *
 */
public class ShakeActivity extends BaseActivity{
	
	private static final String TAG = ShakeActivity.class.getSimpleName();
	private ImageView shakeView;
	private AnimationDrawable animationDrawable;
	private ShakeUtils mShakeUtils = null;
	private SoundPool pool;
	private int sourceid1;
	private int sourceid2;
	/**
	 * Stream id of the shake sound, kept so a successful reply can stop it before playing the
	 * reward sound.
	 */
	private int streamid1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        this.setContentView(R.layout.layout_shake);
        initHeader();
        initView();
    }
	
	private void initHeader() {
		ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Makes the shared header transparent so the shake screen shows through it.
		ViewSetUtil.setBackground(this, this.findViewById(R.id.include_header), android.R.color.transparent);
	}
	
	private void initView() {
		shakeView = (ImageView) this.findViewById(R.id.shakeView);
		shakeView.setImageResource(R.drawable.shake_animation);
		animationDrawable = (AnimationDrawable) shakeView.getDrawable();
		// Stopped at once so the first frame shows still until a shake starts it.
		animationDrawable.stop();
		
		TextView shakeTv = (TextView) this.findViewById(R.id.shake_tv);
		shakeTv.setText(this.getString(R.string.user_ximi_get_way)
					+ "\r\n\r\n" + this.getString(R.string.user_ximi_get_way1)
					+ "\r\n" + this.getString(R.string.user_ximi_get_way2)
					+ "\r\n" + this.getString(R.string.user_ximi_get_way3)
					+ "\r\n" + this.getString(R.string.user_ximi_get_way4));
		
		mShakeUtils = new ShakeUtils(this);
		// Up to 10 simultaneous streams on the system audio stream.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		sourceid1 = pool.load(this, R.raw.shake1, 0);
		sourceid2 = pool.load(this, R.raw.shake2, 0);
		
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {
				httpPost();
				// Plays at full left and right volume, priority 0, no looping (loop 0) and normal
				// rate 1.
				streamid1 = pool.play(sourceid1, 1, 1, 0, 0, 1);
				animationDrawable.start();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mShakeUtils.onResume();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; pool is created in initView, so this assumes onCreate
		// completed.
		pool.release();
	}
	
	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			// The request carries type 2 and the member id.
			object.put("type", 2);
			object.put("mid", BaseMainApp.getInstance().mid);
			params.put("param", object);
			String relativeUrl = "common/999999/giveCapital";
			ConnectUtil.postRequest(this, relativeUrl, params, new ShakeTask(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private class ShakeTask extends AsyncCallBack {
		
		/**请求执行的时候的动画提示语**/
		@Override
		public String getLoadingMsg() {
			// An empty loading message for this request.
			return "";
		}

		public ShakeTask(Context context) {
			super(context);
		}
		
		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				String state = object.getString("state");
				
				// Animation stop and vibration run before the state check, so they happen for any
				// state value, including ones other than "0" and "1".
				animationDrawable.stop();//停止帧动画播放
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(400);
				
				if(state.equals("0")) {//摇一摇成功
					Tshow.showShort(ShakeActivity.this, "摇一摇，更精彩,你获取了" + object.getString("capital") + "西米");
					pool.stop(streamid1);
					pool.play(sourceid2, 1, 1, 0, 0, 1);
				} else if(state.equals("1")){//摇一摇失败
					Tshow.showLong(ShakeActivity.this, object.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
