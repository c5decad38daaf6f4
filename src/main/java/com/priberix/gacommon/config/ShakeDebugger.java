/*
 * Watches the default accelerometer and logs through Logger when the change between readings is
 * large enough, with a 1500 ms quiet period after each hit. register looks up the sensor service
 * and attaches the one shared anonymous listener at UI rate, and unregister detaches it. The
 * listener keeps the previous reading and the time of the last hit in its own fields, so that
 * state lasts across registrations.
 */
package com.priberix.gacommon.config;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.log.Logger;

public class ShakeDebugger {
    static boolean mStatus = false;
    private static SensorManager sensorManager;
    private static Sensor sensor;
    static SensorEventListener listener = new SensorEventListener() {
        float lastX, lastY, lastZ;
        long lastTime;
        boolean isInitPosition;
        int timeInterval = 1500;

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                long currentTime = System.currentTimeMillis();
                // lastTime starts at 0 and moves only on a hit, so events are dropped only in the
                // 1500 ms after a detection; outside that window every reading is compared.
                if (timeInterval > currentTime - lastTime) {
                    return;
                }
                float[] position = event.values;
                // The first reading seeds the previous values, so its own deltas are zero and it
                // can never count as a hit.
                if (!isInitPosition) {
                    lastX = position[0];
                    lastY = position[1];
                    lastZ = position[2];
                    isInitPosition = true;
                }
                float x = position[0];
                float y = position[1];
                float z = position[2];
                float dx = x - lastX;
                float dy = y - lastY;
                float dz = z - lastZ;

                lastX = x;
                lastY = y;
                lastZ = z;

                // The Euclidean change since the previous reading is divided by 1500 and scaled by
                // 1000. For example, a change of 75 gives 75 / 1500 * 1000 = 50, which passes,
                // while 60 gives exactly 40 and does not.
                double a = Math.sqrt(dx * dx + dy * dy + dz * dz) / timeInterval;
                double vB = a * 1000;//转换为标准的加速度度量方法
                if (vB > 40) {
                    Logger.d("AAAAA", "响应了" + vB);
                    lastTime = System.currentTimeMillis();
                }

            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public static void register(Context context, boolean status) {
        mStatus = status;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each call to register calls registerListener again with the same listener object.
        if (sensorManager != null && sensor != null && listener != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public static void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

}
