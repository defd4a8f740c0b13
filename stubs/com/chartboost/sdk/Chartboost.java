/*
 * Stand-in for the Chartboost ad SDK; no ad server is reached. An ad is a plain dialog that names
 * what it is, shown only when the delegate agrees; back closes a showing ad.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class Chartboost
{
    private static final Chartboost shared = new Chartboost();

    private Activity activity;
    private ChartboostDelegate delegate;
    private AlertDialog showing = null;

    public static Chartboost sharedChartboost()
    {
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate)
    {
        this.activity = activity;
        this.delegate = delegate;
    }

    public void onStart(Activity activity)
    {
    }

    public void onStop(Activity activity)
    {
    }

    public void onDestroy(Activity activity)
    {
        close();
    }

    public boolean onBackPressed()
    {
        return close();
    }

    public void showInterstitial()
    {
        if (delegate.shouldDisplayInterstitial("Default"))
            show("Interstitial ad");
    }

    public void showMoreApps()
    {
        if (delegate.shouldDisplayMoreApps())
            show("More games");
    }

    private void show(String title)
    {
        close();
        showing = new AlertDialog.Builder(activity).setTitle(title).setMessage("Chartboost").create();
        showing.show();
    }

    private boolean close()
    {
        if (showing == null || !showing.isShowing())
            return false;
        showing.dismiss();
        showing = null;
        return true;
    }
}
