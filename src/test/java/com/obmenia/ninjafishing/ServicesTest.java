/*
 * Checks the activity's bridges from engine calls out to its services: Facebook login and wall
 * posts, Play Games sign-in, scores and achievements, in-app billing, Chartboost ads, and the
 * Flurry and Google Analytics trackers. Each test sets a switch where it needs one (refusing
 * logins, paying, an installed Play services package), then calls into the activity through
 * engine(...). It then checks the engine calls, dialogs and started intents, or what the service
 * classes kept in their static lists and maps. Switches turned on inside a test are turned off
 * again within it, because BillingStore's switch is static and outlives the test.
 */
package com.obmenia.ninjafishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.vending.billing.BillingStore;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ServicesTest extends GameTestBase
{
    @Test
    public void facebookLoginKeepsItsSession() throws Exception
    {
        assertEquals(false, engine("isSessionValid"));
        engineCalls();
        Facebook.setRefusing(true);
        engine("loginFacebook");
        // Refusing is switched off right after the one refused login, so the next login can
        // succeed.
        Facebook.setRefusing(false);
        List<String> refused = engineCalls();
        // A refused login still re-enables the GUI but never reports success.
        assertTrue(refused.contains("reenableGUI()") && !refused.contains("onAuthSucced()"));
        assertEquals(false, engine("isSessionValid"));

        engine("loginFacebook");
        assertTrue(engineCalls().contains("onAuthSucced()"));
        // The session is still valid after a relaunch.
        launch(new Intent());
        assertEquals(true, engine("isSessionValid"));
    }

    @Test
    public void wallPostsGoToTheFeed() throws Exception
    {
        AsyncFacebookRunner.feed.clear();
        engine("showWallPostAlert");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // Without a login the post never reaches the feed; the GUI is only re-enabled.
        assertTrue(AsyncFacebookRunner.feed.isEmpty());
        assertTrue(engineCalls().contains("reenableGUI()"));

        engine("loginFacebook");
        engineCalls();
        engine("showWallPostAlert");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("wallPostCompleted()"), engineCalls());
        engine("showWallPostScoreAlert", 1200);
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // Index 1 holds the score post, because the plain wall post above went in first at index 0
        // after the feed was cleared.
        assertEquals("Hana has reached 1200 in Ninja Fishing!", AsyncFacebookRunner.feed.get(1).getString("message"));
        assertEquals("Join Hana in Ninja Fishing and compete with her for highest depth!", AsyncFacebookRunner.feed.get(1).getString("description"));
        assertEquals(List.of("wallPostCompleted()"), engineCalls());
    }

    @Test
    public void playGamesWorkOnlyAfterSignIn() throws Exception
    {
        assertEquals(false, engine("isGooglePlayServiceAvailable"));
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(services);
        // Play services count as available only after their package is installed and the activity
        // is launched again.
        launch(new Intent());
        assertEquals(true, engine("isGooglePlayServiceAvailable"));

        // The sent maps are static, so they are cleared to leave only this test's submissions.
        Games.Achievements.sent.clear();
        Games.Leaderboards.sent.clear();
        engine("showAchievements");
        // Before sign-in, showAchievements opens an alert instead of starting the achievements
        // screen.
        assertEquals("Achievements is not available", shadowOf(alert()).getMessage());
        engine("submitScore", "depth", 1200);
        engine("submitAchievement", "first-fish");
        // Neither the score nor the unlock is sent before sign-in.
        assertTrue(Games.Achievements.sent.isEmpty() && Games.Leaderboards.sent.isEmpty());

        // Signs in at once through BaseGameActivity.beginUserInitiatedSignIn.
        engine("showPlatformLogin");
        engine("showAchievements");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
        engine("showLeaderboards");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
        engine("submitScore", "depth", 1200);
        engine("submitAchievement", "first-fish");
        engine("submitAchievement", "half-way", 50.0);
        engine("submitAchievement", "all-swords", 100.0);
        engine("submitIncAchievement", "hundred-fish", 3);
        // Only the score sent after sign-in is kept, stored as a long.
        assertEquals(Map.of("depth", 1200L), Games.Leaderboards.sent);
        // Worked case: half-way at 50.0 is absent while all-swords at 100.0 is unlocked as -1, so
        // a fractional achievement is unlocked only at 100. hundred-fish, incremented by 3 from
        // nothing, holds 3.
        assertEquals(Map.of("first-fish", -1, "all-swords", -1, "hundred-fish", 3), Games.Achievements.sent);
    }

    @Test
    public void purchaseNeedsPayment() throws Exception
    {
        engineCalls();
        engine("buyIAP", "com.obmenia.ninjafishing.kusanagi1");
        // Unpaid, BillingStore.purchase returns null and the activity shows a failed transaction.
        assertEquals("Transaction failed", shadowOf(alert()).getTitle());
        assertEquals(List.of("reenableGUI()"), engineCalls());

        BillingStore.setPaying(true);
        engine("buyIAP", "com.obmenia.ninjafishing.kusanagi1");
        // Paying is turned off again at once, so later purchases go back to failing.
        BillingStore.setPaying(false);
        assertEquals(List.of("completeTransaction(com.obmenia.ninjafishing.kusanagi1)"), engineCalls());
        List<Map<String, String>> hits = EasyTracker.getInstance(activity).hits;
        // &iv is the item category set by MapBuilder.createItem, so this SKU is tracked as a
        // Sword.
        assertEquals("Sword", hits.get(hits.size() - 1).get("&iv"));
        engine("queryInventory");
        assertEquals(List.of("storeOwnedSKU(com.obmenia.ninjafishing.kusanagi1)"), engineCalls());
        engine("consumeIAP", "com.obmenia.ninjafishing.kusanagi1");
        engine("queryInventory");
        // Consuming removed the SKU from the owned set, so the next query hands the engine
        // nothing.
        assertEquals(List.of(), engineCalls());
    }

    @Test
    public void chartboostShowsOnlyAllowedInterstitials() throws Exception
    {
        engine("chartBoostShow");
        // Interstitials are refused until the game allows them, so no dialog appears.
        assertNull(alert());
        engine("chartBoostAllowInterstitial", true);
        engine("chartBoostShow");
        AlertDialog ad = alert();
        assertEquals("Interstitial ad", shadowOf(ad).getTitle());
        engineCalls();
        activity.onBackPressed();
        idle();
        assertFalse(ad.isShowing());
        // Back closes the showing ad and hands nothing to the engine.
        assertEquals(List.of(), engineCalls());
        engine("chartBoostShowMoreGames");
        assertEquals("More games", shadowOf(alert()).getTitle());
        engine("chartBoostAllowInterstitial", false);
        engine("chartBoostShow");
        // With interstitials refused again, showing one opens nothing, so the More games dialog is
        // still the latest alert.
        assertEquals("More games", shadowOf(alert()).getTitle());
    }

    @Test
    public void analyticsReceiveTheGamesEvents() throws Exception
    {
        engine("flurryLogEvent", "caught a shark");
        assertEquals("caught a shark", FlurryAgent.events.get(FlurryAgent.events.size() - 1));
        List<Map<String, String>> hits = EasyTracker.getInstance(activity).hits;
        engine("sendGAIEvent", "fish", "catch", "shark");
        // There is no &ev key, because MapBuilder.set skips the null event value.
        assertEquals(Map.of("&t", "event", "&ec", "fish", "&ea", "catch", "&el", "shark"), hits.get(hits.size() - 1));
        engine("sendGAIView", "Shop");
        assertEquals(Map.of("&t", "appview", "&cd", "Shop"), hits.get(hits.size() - 1));
    }
}
