/*
 * Stand-in for the AdColony video ad SDK; no ad server is reached. It keeps its configuration and
 * its video-for-reward listeners.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdColony
{
    /**
     * A new random id each run, where the real SDK returns a stable device identifier.
     */
    private static final String deviceId = UUID.randomUUID().toString();
    private static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();
    private static String[] zones = new String[0];

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
    {
        zones = zoneIds;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener)
    {
        listeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener)
    {
        listeners.remove(listener);
    }

    public static void pause()
    {
    }

    public static void resume(Activity activity)
    {
    }

    public static String getDeviceID()
    {
        return deviceId;
    }

    static boolean hasZone()
    {
        return zones.length > 0;
    }

    static void reward(AdColonyV4VCReward reward)
    {
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(listeners))
            listener.onAdColonyV4VCReward(reward);
    }
}
