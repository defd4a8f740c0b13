/*
 * Stand-in for AdColony's video-for-reward result.
 */
package com.jirbo.adcolony;

/**
 * Unlike AdColony's reward, this stub has no name() or amount(), only success().
 */
public class AdColonyV4VCReward
{
    private final boolean success;

    AdColonyV4VCReward(boolean success)
    {
        this.success = success;
    }

    public boolean success()
    {
        return success;
    }
}
