/*
 * Robolectric tests that drive the real Play activity as the native game would. Each test calls
 * NinjaFishingLib's private entry points through engine, then checks what reached the native side
 * through engineCalls, which dialogs appeared and which intents were started. Every test begins
 * with the activity launched by GameTestBase. engineCalls both reads and clears the recorded
 * calls, so a bare engineCalls call discards calls made before the step under test.
 */
package com.obmenia.ninjafishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

public class EngineJobsTest extends GameTestBase
{
    /**
     * Returns the next intent the activity started, in start order.
     */
    private Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lifecycleAndInputReachTheEngine() throws Exception
    {
        // Discards calls made during launch, so only the pause and resume below are compared.
        engineCalls();
        controller.pause().resume();
        assertEquals(List.of("pause()", "resume()"), engineCalls());

        // Battery low pauses and okay resumes; with the screen off, okay does not resume.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        // Broadcasts are delivered on the main looper, so it is run before the check.
        idle();
        // Exactly two calls are expected, so the second battery okay adds no resume.
        assertEquals(List.of("pause()", "resume()"), engineCalls());

        long now = SystemClock.uptimeMillis();
        // The view queues the touch onto the GL thread, so it arrives at the engine
        // asynchronously.
        NinjaFishingActivity.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        // Polls for up to five seconds for the GL thread to deliver the queued touch.
        long until = System.currentTimeMillis() + 5000;
        List<String> calls = engineCalls();
        while (calls.isEmpty() && System.currentTimeMillis() < until)
            calls = engineCalls();
        // ACTION_DOWN is 0, and the float coordinates arrive truncated to ints.
        assertEquals(List.of("processTouchEvent(0, 12, 34)"), calls);

        SensorManager sensors = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An accelerometer is added so that registration can succeed.
        shadowOf(sensors).addSensor(accelerometer);
        engine("forceListeningToAccelerometer");
        assertTrue(NinjaFishingAccelerometer.isListening());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[] { 1f, 2f, 9.5f }).build());
        // The reading arrives in x, y, z order.
        assertEquals(List.of("processAccelerometer(1.0, 2.0, 9.5)"), engineCalls());
        close();
        // Closing the activity is expected to stop listening.
        assertFalse(NinjaFishingAccelerometer.isListening());
    }

    @Test
    public void backAsksBeforeQuitting()
    {
        activity.onBackPressed();
        idle();
        AlertDialog quit = alert();
        assertEquals("Ninja Fishing: Are you sure you want to quit?", alertText(quit));
        // Negative keeps the game running, while positive below finishes the activity.
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertsHandTheAnswersToTheEngine() throws Exception
    {
        engine("showGeneralAlert", "Tip", "Cast deeper");
        // alertText joins the title and message with a colon.
        assertEquals("Tip: Cast deeper", alertText(alert()));
        engine("showResetAlert");
        // Discards earlier calls, so the reset answer is checked alone.
        engineCalls();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("resetGame()"), engineCalls());

        engine("showAskForReviewAlert");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // Accepting the review alert opens the store review url.
        assertEquals(NinjaFishingActivity.GAMEURLREVIEW, nextStarted().getDataString());
        engine("showAskForReviewAlert");
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        // Across both answers, the engine receives exactly hasReviewed and then reviewOver.
        assertEquals(List.of("hasReviewed()", "reviewOver()"), engineCalls());
    }

    @Test
    public void dailyBonusIsOfferedOnceADay() throws Exception
    {
        engine("offerDailyPromo");
        // The first offer shows no alert.
        assertNull(alert());
        Time now = new Time();
        now.setToNow();
        // Moving the last prompt back 86400000 ms, one day, makes the next offer due.
        activity.getSharedPreferences(NinjaFishingActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong("lastDailyBonusPrompt", now.toMillis(false) - 86400000L).commit();
        engine("offerDailyPromo");
        AlertDialog bonus = alert();
        assertTrue(alertText(bonus).startsWith("Daily Bonus: "));
        engineCalls();
        press(bonus, DialogInterface.BUTTON_POSITIVE);
        // Accepting pays 10000 gold, as UserData.RewardDailyBonus does, and then ends the bonus.
        assertEquals(List.of("rewardGold(10000)", "dailyBonusOver()"), engineCalls());
        engine("offerDailyPromo");
        // A second offer on the same day shows no new dialog, so the latest alert is still the
        // bonus.
        assertEquals(bonus, alert());
    }

    @Test
    public void listenerServesTheEngine() throws Exception
    {
        // The shadow vibrator must report hardware before vibrationEnabled can answer true.
        shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(true);
        assertEquals(true, engine("vibrationEnabled"));
        engine("vibrate");
        assertTrue(shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        engine("displayBrowserForURL", "https://example.com/fish");
        // The url is opened with ACTION_VIEW, so it becomes the started intent's data.
        assertEquals("https://example.com/fish", nextStarted().getDataString());
        engine("openDashboard");
        assertEquals("Leaderboards is not available", shadowOf(alert()).getMessage());
        assertEquals("2.6 (26)", engine("appVersion"));
    }

    @Test
    public void savedDataOutlivesARestart() throws Exception
    {
        // Init comes first, as UserData requires.
        engine("UserDataInit");
        engine("UserDataSetBool", "music", false);
        engine("UserDataSetInteger", "gold", 1234);
        engine("UserDataSetDouble", "depth", 56.5);
        engine("UserDataSetString", "name", "Hana");
        engine("UserDataCommit");
        // Set but never committed, so it must not survive the restart.
        engine("UserDataSetInteger", "uncommitted", 1);
        // launch destroys the current activity and starts a new one; the preferences file persists
        // across it.
        launch(new Intent());
        engine("UserDataInit");
        assertEquals(false, engine("UserDataGetBool", "music", true));
        assertEquals(1234, engine("UserDataGetInteger", "gold", 0));
        assertEquals(56.5, engine("UserDataGetDouble", "depth", 0.0));
        assertEquals("Hana", engine("UserDataGetString", "name", ""));
        // The uncommitted key reads back as its default.
        assertEquals(-1, engine("UserDataGetInteger", "uncommitted", -1));
        // An absent double key returns the given default.
        assertEquals(2.5, engine("UserDataGetDouble", "absent", 2.5));
    }

    @Test
    public void deviceQueries() throws Exception
    {
        assertEquals(true, engine("checkReachability"));
        // With no active network, reachability fails and an error alert is shown.
        shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(false, engine("checkReachability"));
        assertEquals("ERROR: You are not connected to the Internet.", alertText(alert()));
        assertEquals(true, engine("deviceHasHighResolutionScreen"));
        assertEquals(0, engine("getGameFeedHeight"));
        engine("setUrlStrings", "https://example.com/game", "https://example.com/review");
        // The second argument replaces the static review url.
        assertEquals("https://example.com/review", NinjaFishingActivity.GAMEURLREVIEW);
        // These calls only have to run without throwing.
        engine("garbageCollect");
        engine("showGameFeed", true);
    }

    @Test
    public void socialSendsAndOpens() throws Exception
    {
        engine("share", "I reached 1200m!");
        // Shares and requests go through the chooser, so the text sits inside the chooser's
        // EXTRA_INTENT.
        assertEquals("I reached 1200m!", nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        engine("request", "Send me a katana");
        assertEquals("Send me a katana", nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        engine("sendTweet", "https://example.com/game", "Fishing", "ninja");
        // The tweet url carries the text, then the url-encoded game url, then the hashtags.
        assertEquals("https://twitter.com/intent/tweet?text=Fishing&url=https%3A%2F%2Fexample.com%2Fgame&hashtags=ninja", nextStarted().getDataString());
        engine("openObmeniaTwitterProfile");
        assertEquals("https://twitter.com/ExampleStudio", nextStarted().getDataString());
    }

    @Test
    public void reminderIsPostedAfterItsDuration() throws Exception
    {
        NotificationManager notifications = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        engine("createBuildingCompleteNotification", 60);
        // At 59 seconds nothing has been posted yet; one more second reaches the 60000 ms delay.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(0, shadowOf(notifications).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The notification's PendingIntent is unwrapped to check that it opens the Play activity.
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NinjaFishingPlayActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void nativeCrashOpensTheCrashScreen() throws Exception
    {
        engine("nativeCrashed");
        Intent crash = nextStarted();
        assertEquals(CrashHandler.class.getName(), crash.getComponent().getClassName());
        // The crash screen is built from the same intent, and its only view is checked.
        CrashHandler screen = Robolectric.buildActivity(CrashHandler.class, crash).setup().get();
        assertTrue(((TextView)shadowOf(screen).getContentView()).getText().toString().contains("stopped"));
    }
}
