/*
 * Stand-in for AdColony's video-for-reward ad; no video is played. Once AdColony is configured
 * with a zone, the ad is ready, and show reports a watched video to the registered listeners.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd
{
    public boolean isReady()
    {
        return AdColony.hasZone();
    }

    public AdColonyV4VCAd withResultsDialog()
    {
        return this;
    }

    public void show()
    {
        AdColony.reward(new AdColonyV4VCReward(isReady()));
    }
}
