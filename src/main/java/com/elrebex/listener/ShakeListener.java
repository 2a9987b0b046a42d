/*
 * Between start and stop, calls the OnShakeListener whenever an accelerometer reading exceeds 2.2
 * g in total; with no listener set, readings are ignored.
 */
package com.elrebex.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: the accelerometer reads well above gravity.
 */
public class ShakeListener implements SensorEventListener {
	/** Acceleration, in units of gravity, that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 2.2f;

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer registers nothing and so never reports a shake.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude divided by gravity: at rest (0, 0, 9.81) gives 1, while (20, 10, 9.8) gives
		// about 24.4 / 9.81 = 2.49, which counts as a shake.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (g > SHAKE_THRESHOLD && onShakeListener != null) {
			// Fires on every reading above the threshold, so one shake can call onShake several
			// times.
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
