/*
 * Singleton the native game uses for its save data, backed by one private preferences file. Init
 * must run before any other call, because it creates both prefs and the single editor. Every Set
 * call goes to that one editor, so nothing reaches prefs until Commit. Calling Init again starts a
 * new editor, so any staged changes are lost. DoneReview and RewardDailyBonus pass player actions
 * on to the native game.
 */
package com.obmenia.ninjafishing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved data. Set* calls are staged until Commit writes them; Get* answers defValue
 * for a key that was never committed.
 */
public class UserData
{
    private static final String PREFS_NAME = "NFUserData";
    /**
     * Created eagerly; it stays unusable until Init is called.
     */
    private static final UserData instance = new UserData();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static UserData getInstance()
    {
        return instance;
    }

    public void Init(Context context)
    {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void Commit()
    {
        // Writes synchronously; the result is ignored.
        editor.commit();
    }

    public void SetBool(String key, boolean val)
    {
        editor.putBoolean(key, val);
    }

    public void SetInteger(String key, int val)
    {
        editor.putInt(key, val);
    }

    // SharedPreferences has no double, so a double keeps its bits in a long.
    public void SetDouble(String key, double val)
    {
        // The raw bits round-trip exactly, so 56.5 stored is 56.5 read back.
        editor.putLong(key, Double.doubleToRawLongBits(val));
    }

    public void SetString(String key, String val)
    {
        editor.putString(key, val);
    }

    public boolean GetBool(String key, boolean defValue)
    {
        return prefs.getBoolean(key, defValue);
    }

    public int GetInteger(String key, int defValue)
    {
        return prefs.getInt(key, defValue);
    }

    public double GetDouble(String key, double defValue)
    {
        // contains is checked first because no long default decodes to an arbitrary defValue. For
        // example, an absent key with defValue 2.5 returns 2.5.
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : defValue;
    }

    public String GetString(String key, String defValue)
    {
        return prefs.getString(key, defValue);
    }

    public void DoneReview()
    {
        // Only tells the native game; nothing is stored here.
        NinjaFishingLib.hasReviewed();
    }

    /**
     * The daily bonus: the ten thousand gold that the alert promises.
     */
    public void RewardDailyBonus()
    {
        NinjaFishingLib.rewardGold(10000);
    }
}
