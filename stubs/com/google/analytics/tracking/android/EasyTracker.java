/*
 * Stand-in for Google Analytics' EasyTracker; nothing is sent anywhere. It keeps the hits that it
 * is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker
{
    private static final EasyTracker instance = new EasyTracker();

    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    /**
     * The context is ignored here; the real one configures itself from the app's resources.
     */
    public static EasyTracker getInstance(Context context)
    {
        return instance;
    }

    public void activityStart(Activity activity)
    {
    }

    public void activityStop(Activity activity)
    {
    }

    public void send(Map<String, String> hit)
    {
        hits.add(hit);
    }
}
