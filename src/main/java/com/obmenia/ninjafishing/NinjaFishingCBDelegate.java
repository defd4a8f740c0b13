/*
 * Answers Chartboost's display questions. Interstitials follow NinjaFishingActivity's show flag,
 * read at each request, and the more-apps page is always allowed.
 */
package com.obmenia.ninjafishing;

import com.chartboost.sdk.ChartboostDelegate;

/**
 * Lets Chartboost show an interstitial only while the game allows it.
 */
public class NinjaFishingCBDelegate implements ChartboostDelegate
{
    public boolean shouldDisplayInterstitial(String location)
    {
        return NinjaFishingActivity.isShowCbInterstitial();
    }

    public boolean shouldDisplayMoreApps()
    {
        return true;
    }
}
