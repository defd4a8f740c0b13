/*
 * Runs the activity's server features against the local HTTP server held in server. The features
 * are redeem codes and quest emails typed into the dialogs the engine opens, promo and special
 * event states, and the gold for a watched video. Each test calls into the activity through
 * engine(...), reads the alert or toast that follows, and checks the exact list of calls handed
 * back to the engine. Stopping the server partway through brings out the failure answers. Two
 * tests also check that no progress dialog is left behind on any path.
 */
package com.obmenia.ninjafishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends GameTestBase
{
    /** Types into the dialog that the engine opened, sends it, and answers the alert that follows. */
    private static String send(String typed)
    {
        type(alert(), typed);
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        return alertText(alert());
    }

    private String redeem(String code) throws Exception
    {
        engine("showRedeemDialog");
        return send(code);
    }

    @Test
    public void redeemCodeGrantsItsGoldOnce() throws Exception
    {
        // Called only to drop the calls recorded so far, so the exact list checked next holds this
        // step's calls alone.
        engineCalls();
        assertEquals("SUCCESS: You've redeemed a code worth of 5000 Coin", redeem("NINJA5000"));
        assertEquals(List.of("rewardGold(5000)"), engineCalls());
        // The second redeem by the same user is refused, because GameServer records each user and
        // code pair once.
        assertEquals("ERROR: Your code has been redeemed before", redeem("NINJA5000"));
        assertEquals("ERROR: Invalid Redeem Code", redeem("FISH"));
        assertEquals("ERROR: Invalid Redeem Code", redeem(""));
        server.stop();
        // With the server stopped, the request fails and no gold is granted.
        assertEquals("ERROR: Failed processing your code", redeem("NINJA5000"));
        assertEquals(List.of(), engineCalls());
        // The progress dialog is cleared after the failed request as well as after the answered
        // ones.
        assertEquals(null, NinjaFishingActivity.mProgressDlg);
    }

    private String submitEmail(int quest, String email) throws Exception
    {
        engine("submitEmailAddressDialog", quest, "depth=1200");
        return send(email);
    }

    @Test
    public void questEmailIsTakenOncePerQuest() throws Exception
    {
        engineCalls();
        // startsWith is used because the success text runs on past its first sentence.
        assertTrue(submitEmail(7, "player@example.com").startsWith("Submited: Thanks for your submission."));
        // Quest 7 is refused even with another address, because GameServer keys submissions on the
        // user and the quest, not on the email.
        assertEquals("ERROR: You've submit your result before", submitEmail(7, "other@example.com"));
        assertEquals("ERROR: Invalid email address", submitEmail(8, "player.example.com"));
        server.stop();
        assertEquals("ERROR: Error processing your submission", submitEmail(9, "player@example.com"));
        // Every outcome reports to the engine: only the first submission reports true, and the
        // repeated, invalid and failed ones report false.
        assertEquals(List.of("questSubmissionResult(true)", "questSubmissionResult(false)", "questSubmissionResult(false)", "questSubmissionResult(false)"), engineCalls());
        assertEquals(null, NinjaFishingActivity.mProgressDlg);
    }

    @Test
    public void promoAndSpecialEventStatesReachTheEngine() throws Exception
    {
        engine("checkPromoAndEventState");
        assertEquals(true, engine("isPromoAndEventCheckComplete"));
        engineCalls();
        engine("updatePromoAndEventState");
        // 3 and 2 are the "adr" entries of GameServer's PROMO_STATES and SPECIAL_EVENT_STATES,
        // passed through unchanged.
        assertEquals(List.of("setPromoState(3)", "setSpecialEvent(2)"), engineCalls());

        // Later the same day the special event is not asked again, and with the server gone the
        // promo falls back to its stored state.
        activity.getSharedPreferences(NinjaFishingActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("specialEventState", 5).commit();
        server.stop();
        engine("checkPromoAndEventState");
        assertEquals(4, activity.getPromoAndEventCheckState());
        engine("updatePromoAndEventState");
        assertEquals(List.of("setPromoState(3)", "setSpecialEvent(5)"), engineCalls());
    }

    @Test
    public void watchedVideoEarnsTheServersGold() throws Exception
    {
        engineCalls();
        engine("adColonyShowVideo");
        // 150 is GameServer.VIDEO_REWARD, and it arrives after the GUI is re-enabled.
        assertEquals(List.of("reenableGUI()", "rewardGold(150)"), engineCalls());
        assertEquals("You've earned 150 Gold", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithAnotherHashGrantsNothing() throws Exception
    {
        engineCalls();
        NinjaFishingActivity.getIncentives();
        // The ad id is changed to another device after getIncentives and before idle() lets the
        // queued work run. With the id changed, the 150 gold must not be granted.
        NinjaFishingActivity.setAdId("another-device", false);
        idle();
        // The empty ad id is put back before the check.
        NinjaFishingActivity.setAdId("", false);
        assertFalse(engineCalls().contains("rewardGold(150)"));
    }
}
