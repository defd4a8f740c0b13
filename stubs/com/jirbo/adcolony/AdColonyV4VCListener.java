/*
 * Stand-in for AdColony's video-for-reward listener type.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener
{
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
