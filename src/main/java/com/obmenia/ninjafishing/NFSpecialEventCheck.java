/*
 * Reuses NFPromoCheck's fetch, parse and fallback, and overrides only the stored preference key
 * and the activity setter that receives the state.
 */
package com.obmenia.ninjafishing;

/**
 * Background task that asks the server for the special event state, as NFPromoCheck does for the
 * promo state.
 */
public class NFSpecialEventCheck extends NFPromoCheck
{
    @Override
    protected String storedStateKey()
    {
        return "specialEventState";
    }

    @Override
    protected void setState(NinjaFishingActivity activity, int state)
    {
        activity.setSpecialEventState(state);
    }
}
