/*
 * Static wrapper around the platform accelerometer. One shared listener forwards each reading's x,
 * y and z to the native game, and the listening flag records whether registration succeeded. Every
 * call looks up the SensorManager through NinjaFishingActivity's context, so that context must
 * exist first. stopListening unregisters the same listener object that startListening registered.
 */
package com.obmenia.ninjafishing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's readings to the native game while it listens.
 */
public class NinjaFishingAccelerometer
{
    /**
     * Set from registerListener's result, so it stays false when registration fails.
     */
    private static boolean listening = false;

    private static final SensorEventListener listener = new SensorEventListener()
    {
        public void onSensorChanged(SensorEvent event)
        {
            NinjaFishingLib.processAccelerometer(event.values[0], event.values[1], event.values[2]);
        }

        // Accuracy changes are ignored; only readings matter.
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    private static SensorManager sensorManager()
    {
        return (SensorManager)NinjaFishingActivity.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static boolean isSupported()
    {
        return sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isListening()
    {
        return listening;
    }

    public static void startListening()
    {
        SensorManager manager = sensorManager();
        // With no accelerometer, getDefaultSensor gives null, registration returns false and
        // listening stays false.
        listening = manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening()
    {
        sensorManager().unregisterListener(listener);
        // Cleared even when nothing was registered.
        listening = false;
    }
}
