/*
 * Bridges Java and the game's native library in both directions. The native methods are entry
 * points into native code for lifecycle, input, purchases and game state. The private static
 * methods, never called from Java within this class, pass requests on to one of three places: the
 * NativeEventListener set through setListener, the NinjaFishingActivity singleton or its static
 * members, or the UserData singleton. Only the delegates that test the listener guard against a
 * missing target and quietly do nothing without one; the rest call straight through.
 */
package com.obmenia.ninjafishing;

import android.content.pm.PackageManager;

import java.io.FileDescriptor;

public class NinjaFishingLib
{
    /**
     * Host-side callbacks for UI and device actions; an implementation passed to setListener
     * receives each call from the matching private delegate below.
     */
    public interface NativeEventListener
    {
        public void vibrate();
        public boolean vibrationEnabled();
        public void showResetAlert();
        public void showGeneralAlert(String title, String text);
        public void displayBrowserForURL(String url);
        public void showWallPostAlert();
        public void showWallPostScoreAlert(int depth);
        public void openDashboard();
    }
    
    /**
     * One shared listener for the whole process; setListener overwrites it, and while it is null
     * every listener-based delegate is a no-op.
     */
    private static NativeEventListener listener;
    
    /**
     * Declared native, so they run only once the library that implements them is loaded; calling
     * one earlier throws UnsatisfiedLinkError.
     */
    public static native void hasReviewed();
    public static native int init(int width, int height, String baseFilePath);
    public static native int update();
    
    public static native void initDescriptor(String path, FileDescriptor fd, long offset, long length);
    public static native void addDescriptor(String path, String baseFilePath);

    public static native void exitApp();
    
    public static native void pause();
    public static native void resume();
    public static native void reinitializeContext(int width, int height);
    public static native void reloadTextures();
    public static native boolean goBack();
    
    public static native void completeTransaction(String transId);
    public static native void revokeTransaction(String transId);
    public static native void onAuthSucced();
    public static native void wallPostCompleted();
    public static native void reenableGUI();
    
    /**
     * A failed purchase is handled solely by re-enabling the native GUI through reenableGUI;
     * wallPostFailure below does the same.
     */
    public static void failedTransaction()
    {
        reenableGUI();
    }
    
    public static void wallPostFailure()
    {
        reenableGUI();
    }
    
    public static native void resetProfile();
    
    public static native void storeOwnedSKU(String sku);
    
    public static native void processAccelerometer(float x, float y, float z);
    
    public static native void setSpecialEvent(int evt);
    public static native void setPromoState(int evt);
    public static native void setSpecialEventPopUpState(boolean evt);
    
    /**
     * Called by NFRedeemCode with the parsed amount after a non-negative server reply, e.g. 500
     * for a reply of 500.
     */
    public static native void rewardGold(int value);
    public static native void processTouchEvent(int action, int x, int y);
    
    /**
     * Receives true from NFSubmitEmail on a non-negative reply and false on an empty, unparsable
     * or negative one.
     */
    public static native void questSubmissionResult(boolean state);
    
    public static native void resetGame();
    public static native void reviewOver();
    public static native void dailyBonusOver();
    
    /**
     * Replaces any earlier listener; passing null turns the listener-based delegates back into
     * no-ops.
     */
    public static void setListener(NativeEventListener eventListener)
    {
        listener = eventListener;
    }
    
    private static void displayBrowserForURL(String url)
    {
        if(listener != null)
            listener.displayBrowserForURL(url);
    }
    
    private static void vibrate()
    {
        if(listener != null)
            listener.vibrate();
    }
    
    private static boolean vibrationEnabled()
    {
        // Reports vibration as off when no listener is set, so the answer is false rather than an
        // error.
        return listener != null ? listener.vibrationEnabled() : false;
    }
    
    private static void showResetAlert()
    {
        if(listener != null)
            listener.showResetAlert();
    }
    
    private static void showGeneralAlert(String title, String text)
    {
        if(listener != null)
            listener.showGeneralAlert(title, text);
    }
    private static void showWallPostAlert()
    {
        if(listener != null)
        {
            listener.showWallPostAlert();
        }
        
    }
    private static void showWallPostScoreAlert(int depth)
    {
        if(listener != null)
        {
            listener.showWallPostScoreAlert(depth);
        }
        
    }
    /**
     * Builds versionName followed by versionCode in parentheses, e.g. 1.4 (12); returns an empty
     * string if no listener is set or the package lookup throws NameNotFoundException, which is
     * swallowed.
     */
    private static String appVersion()
    {
        String result="";
        
        if(listener!= null)
        {
            try
            {
                // Looks up the package info twice, once for each field, using the activity's
                // static context rather than the listener.
                result = NinjaFishingActivity.getContext().getPackageManager().getPackageInfo(NinjaFishingActivity.getContext().getPackageName(), 0).versionName + " (" + 
                        NinjaFishingActivity.getContext().getPackageManager().getPackageInfo(NinjaFishingActivity.getContext().getPackageName(), 0).versionCode + ")";
            } catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        
        return result;
    }
    
    /**
     * This and the activity delegates that follow call NinjaFishingActivity.getInstance() with no
     * null guard of their own, so they depend on that instance being available.
     */
    private static boolean isSessionValid()
    {
        return NinjaFishingActivity.getInstance().isSessionValid();
    }
    
    private static void nativeCrashed()
    {
        NinjaFishingActivity.getInstance().nativeCrashed();
    }
    
    private static void loginFacebook()
    {
        NinjaFishingActivity.getInstance().logIn();
    }
    
    private static void openDashboard()
    {
        if(listener != null)
        {
            listener.openDashboard();
        }
    }
    
    private static int getGameFeedHeight()
    {
        return NinjaFishingActivity.getInstance().getGameFeedHeight();
    }
    
    private static void submitScore(String scoreId, int amount)
    {
        NinjaFishingActivity.getInstance().submitScore(scoreId, amount);
    }
    
    /**
     * The two submitAchievement overloads take different routes: this one goes through the
     * activity instance, the single-argument one through a static method.
     */
    private static void submitAchievement(String achId, double val)
    {
        NinjaFishingActivity.getInstance().submitAchievement(achId, val);
    }
    
    private static void submitAchievement(String achId)
    {
        NinjaFishingActivity.submitAchievement(achId); 
    }
    
    private static void submitIncAchievement(String achId, int val)
    {
        NinjaFishingActivity.submitIncAchievement(achId, val); 
    }
    
    private static void showGameFeed(boolean val)
    {
        NinjaFishingActivity.getInstance().showGameFeed(val);
    }
    
    private static void showPlatformLogin()
    {
        NinjaFishingActivity.getInstance().showPlatformLogin(); 
    }
    
    private static boolean checkReachability()
    {
        return NinjaFishingActivity.getInstance().checkReachability();
    }
    
    private static void showAskForReviewAlert()
    {
        NinjaFishingActivity.showAskForReviewAlert();
    }
    
    private static boolean deviceHasHighResolutionScreen() 
    {
        return (NinjaFishingActivity.deviceHasHighResolutionScreen());
    }
    
    /**
     * Stores both URLs in static fields of NinjaFishingActivity, where any later reader of GAMEURL
     * or GAMEURLREVIEW sees them.
     */
    private static void setUrlStrings(String gameUrl, String gameUrlReview)
    {
        NinjaFishingActivity.GAMEURL = gameUrl;
        NinjaFishingActivity.GAMEURLREVIEW = gameUrlReview;
    }
    
    private static void buyIAP(String prodId)
    {
        NinjaFishingActivity.buyIAP(prodId);
    }
    
    private static void consumeIAP(String prodId)
    {
        NinjaFishingActivity.consumeIAP(prodId);
    }
    
    private static void queryInventory()
    {
        NinjaFishingActivity.queryInventory();
    }
    
    private static void flurryLogEvent(String event)
    {
        NinjaFishingActivity.flurryLogEvent(event);
    }
    
    private static void chartBoostShow()
    {
        NinjaFishingActivity.chartBoostShow();
    }
    
    private static void chartBoostShowMoreGames()
    {
        NinjaFishingActivity.chartBoostShowMoreGames();
    }
    
    private static void chartBoostAllowInterstitial(boolean val)
    {
        NinjaFishingActivity.chartBoostAllowInterstitial(val);
    }
    
    /**
     * System.gc only requests a collection; the JVM may run it later or not at all.
     */
    private static void garbageCollect()
    {
        System.gc();
    }
    
    private static void share(String message)
    {
        NinjaFishingActivity.getInstance().share(message);
    }
    
    private static void request(String message)
    {
        NinjaFishingActivity.getInstance().request(message);
    }
    
    private static void adColonyShowVideo()
    {
        NinjaFishingActivity.adColonyShowVideo();
    }
    
    private static void getIncentives()
    {
        NinjaFishingActivity.getIncentives();
    }
    
    private static void showDailyPromoAlert()
    {
        NinjaFishingActivity.showDailyPromoAlert();
    }
    
    /**
     * Forwards to offerDailyBonus, so the promo and bonus names lead to the same activity call.
     */
    private static void offerDailyPromo()
    {
        NinjaFishingActivity.offerDailyBonus();
    }
    
    /**
     * Argument order differs between the two sides: this method takes path then message, and
     * passes message then path to the activity.
     */
    private static void sendTweet(String path, String msg, String hashTag)
    {
        NinjaFishingActivity.sendTweet(msg, path, hashTag);
    }
    
    private static boolean isGooglePlayServiceAvailable()
    {
        return NinjaFishingActivity.getInstance().isGooglePlayServiceAvailable();
    }
    
    private static void signIntoPlayService()
    {
        NinjaFishingActivity.getInstance().signIntoPlayService();
    }
    
    private static void showAchievements()
    {
        NinjaFishingActivity.getInstance().showAchievements();
    }
    
    private static void showLeaderboards()
    {
        NinjaFishingActivity.getInstance().showLeaderboards();
    }
    
    private static void sendGAIEvent(String category, String action, String label)
    {
        NinjaFishingActivity.getInstance().sendGAIEvent(category, action, label);
    }
    
    private static void sendGAIView(String value)
    {
        NinjaFishingActivity.getInstance().sendGAIView(value);
    }
    
    private static void forceListeningToAccelerometer()
    {
        NinjaFishingActivity.getInstance().forceListeningToAccelerometer();
    }
    
    /**
     * Starts both checks in order, promo first; their progress is read back through
     * isPromoAndEventCheckComplete.
     */
    private static void checkPromoAndEventState()
    {
        NinjaFishingActivity.getInstance().checkPromo();
        NinjaFishingActivity.getInstance().checkSpecialEvent();
    }
    
    private static boolean isPromoAndEventCheckComplete()
    {
        // Complete once the activity's check state is 2 or more, e.g. 1 gives false and 2 or 3
        // give true.
        return NinjaFishingActivity.getInstance().getPromoAndEventCheckState() >= 2;
    }
    
    private static void updatePromoAndEventState()
    {
        NinjaFishingActivity.getInstance().updatePromoAndEventState();
    }
    
    private static void createBuildingCompleteNotification(int duration)
    {
        NinjaFishingActivity.getInstance().createBuildingCompleteNotification(duration);
    }
    
    private static String getAppStartingPoint()
    {
        return NinjaFishingActivity.getInstance().getAppStartingPoint(); 
    }
    
    /**
     * Initializes the UserData singleton with the activity's static context; the UserData setters
     * and getters below all act on that same singleton.
     */
    private static void UserDataInit()
    {
        UserData.getInstance().Init(NinjaFishingActivity.getContext());
    }
    private static void UserDataCommit()
    {
        UserData.getInstance().Commit();
    }
    
    /**
     * Setters only pass key and value to UserData; UserDataCommit is the separate call that
     * reaches UserData.Commit.
     */
    private static void UserDataSetBool(String key, boolean val)
    {
        UserData.getInstance().SetBool(key, val);
    }
    
    private static void UserDataSetInteger(String key, int val)
    {
        UserData.getInstance().SetInteger(key, val);
    }
    
    private static void UserDataSetDouble(String key, double val)
    {
        UserData.getInstance().SetDouble(key, val);
    }
    
    private static void UserDataSetString(String key, String val)
    {
        UserData.getInstance().SetString(key, val);
    }
    
    /**
     * Getters hand the caller's default to UserData along with the key.
     */
    private static boolean UserDataGetBool(String key, boolean defValue)
    {
        return UserData.getInstance().GetBool(key, defValue);
    }
    
    private static int UserDataGetInteger(String key, int defValue)
    {
        return UserData.getInstance().GetInteger(key, defValue);
    }
    
    private static double UserDataGetDouble(String key, double defValue)
    {
        return UserData.getInstance().GetDouble(key, defValue);
    }
    
    private static String UserDataGetString(String key, String defValue)
    {
        return UserData.getInstance().GetString(key, defValue);
    }
    
    private static void showRedeemDialog()
    {
        NinjaFishingActivity.getInstance().showRedeemDialog();
    }
    
    private static void openObmeniaTwitterProfile()
    {
        NinjaFishingActivity.openObmeniaTwitterProfile();
    }
    
    private static void submitEmailAddressDialog(int questId, String otherData)
    {
        NinjaFishingActivity.getInstance().submitEmailAddressDialog(questId, otherData);
    }
}
