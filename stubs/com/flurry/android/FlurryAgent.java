/*
 * Stand-in for the Flurry analytics SDK (FlurryAgent); nothing is sent anywhere. It keeps the
 * events that it is given.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent
{
    public static final List<String> events = new ArrayList<String>();
    /**
     * Empty here; the real call starts a Flurry session.
     */
    public static void onStartSession(Context context, String apiKey)
    {
    }

    public static void onEndSession(Context context)
    {
    }

    public static void logEvent(String eventId)
    {
        events.add(eventId);
    }
}
