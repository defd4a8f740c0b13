/*
 * Stand-in for the Chartboost SDK's delegate type: Chartboost asks it before it shows an ad.
 */
package com.chartboost.sdk;

public interface ChartboostDelegate
{
    public boolean shouldDisplayInterstitial(String location);
    public boolean shouldDisplayMoreApps();
}
