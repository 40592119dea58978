/*
 * Detects shaking from accelerometer x-axis readings and reports a direction to a listener. The
 * singleton is created eagerly from the application context. start registers the listener once,
 * and onSensorChanged counts strong changes and fires onShake.
 */
package cn.zenrevik.mod.playcontrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.zenrevik.kwmusiccar.App;

public class ShakeShuffleSensor implements SensorEventListener {
  private boolean registered = false;
  private static ShakeShuffleSensor instance = new ShakeShuffleSensor();
  public static ShakeShuffleSensor getInstance() {
    return instance;
  }
 
  private ShakeShuffleSensor$OnShakeListener shakeListener;
  public void setShakeListener(ShakeShuffleSensor$OnShakeListener listener) {
    this.shakeListener = listener;
  }
  private SensorManager sensorManager;
  public ShakeShuffleSensor() {
    // If the service is unavailable this is null, and start then does nothing.
    sensorManager = (SensorManager) 
    	App.getInstance().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
  }

  public void start() {
    if (!registered && sensorManager != null) {
      Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      sensorManager.registerListener(this, accelerometerSensor,
                      SensorManager.SENSOR_DELAY_UI);
      // Counters restart so that readings from before registration do not count.
      shakeCount = 0;
      lastAccelValue = -1;
      registered = true;
    }
  }
  private int shakeCount = 0;
  private long lastSensorTime;
  private long lastStrongTime;
  private float lastAccelValue = -1;
  private long lastShakeTime;
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      long time = System.currentTimeMillis();
      if (time - lastStrongTime > 500) {// 500ms内没有剧烈晃动则重新计数
        shakeCount = 0;
      }
      // Samples less than 100 ms after the last accepted one are ignored. The first sample
      // compares against lastSensorTime 0, so timeS is huge and the scale is near zero.
      if (time - lastSensorTime > 100) {
        long timeS = time - lastSensorTime;
        float currAccelValue = event.values[0];
        float deltaValue = currAccelValue - lastAccelValue;
        // The change is scaled per elapsed time. For example, x going from 2.0 to 6.0 over 110 ms
        // gives 4 * 10000 / 110 ≈ 363.6, which is above 350 and counts as strong.
        float scaleValue = Math.abs(deltaValue) * 10000 / timeS;
        if (scaleValue > 350) {
          shakeCount++;
          // A shake needs three strong readings, each within 500 ms of the previous one, and more
          // than 1000 ms since the last reported shake.
          if (shakeCount >= 3) {
            if (time - lastShakeTime > 1000) {
              lastShakeTime = time;
              shakeCount = 0;
              if (shakeListener != null) {
                // The direction is 0 when the last change was negative and 1 otherwise.
                shakeListener.onShake(deltaValue < 0 ? 0 : 1);
              }
            }

          }
          // This is updated on every strong reading, even one that fires no shake.
          lastStrongTime = time;
        }
        lastSensorTime = time;
        lastAccelValue = currAccelValue;
      }
    }
  }
}
