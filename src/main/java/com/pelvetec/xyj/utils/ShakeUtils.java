/*
 * Detects shakes from the accelerometer. onResume registers this listener and onPause removes it.
 * A sample whose magnitude minus gravity exceeds 15 fires the callback, at most once per second.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: onResume 后监听加速度传感器, 加速度超过阈值 (两次之间至少隔 SHAKE_INTERVAL) 时回调 onShake
 */
public class ShakeUtils implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/**
	 * In m/s², compared with magnitude minus gravity. A reading of (0, 0, 25) gives about 15.19,
	 * which fires.
	 */
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long SHAKE_INTERVAL = 1000;
	private final SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;
	/**
	 * Starts at 0, so the first strong sample always passes the interval check.
	 */
	private long lastShakeTime;

	public ShakeUtils(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		mOnShakeListener = onShakeListener;
	}

	public void onResume() {
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void onPause() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// 去掉重力后的加速度
		double a = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// The time is recorded only when the callback actually fires, so strong samples with no
		// listener set do not start the interval.
		if (a > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL && mOnShakeListener != null) {
			lastShakeTime = now;
			mOnShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
