/*
 * Specialises NinjaFishingActivity for the Google Play store. The static block fills in the store
 * name, urls and ad keys when the class loads. onCreate wires the native game's event listener to
 * the activity's helpers, configures AdColony and records whether Play services can be used. The
 * other overrides send sharing to Android intents, reminders to a delayed notification,
 * achievements and login to Play games, and billing to BillingStore. The AdColony reward listener
 * added in onCreate is removed in onDestroy.
 */
package com.obmenia.ninjafishing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jirbo.adcolony.AdColony;

/**
 * The game as published on Google Play: the launcher activity.
 */
public class NinjaFishingPlayActivity extends NinjaFishingActivity
{
    /**
     * The channel creation and the notification builder must use this same id.
     */
    private static final String REMINDER_CHANNEL = "reminders";

    /**
     * Runs when the class loads, so these base-class statics are set before onCreate or any native
     * call reads them.
     */
    static
    {
        STORE_NAME = "Google Play";
        GAMEURL = "https://play.google.com/store/apps/details?id=com.obmenia.ninjafishing";
        GAMEURLREVIEW = "market://details?id=com.obmenia.ninjafishing";
        FLURRY_APP_KEY = "YOUR_FLURRY_APP_KEY";
        CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
        CHARTBOOST_APP_SIG = "YOUR_CHARTBOOST_APP_SIGNATURE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires super.onCreate to run first.
        super.onCreate(savedInstanceState);

        // The native game calls back into Java through this listener. Each method forwards to a
        // static helper on NinjaFishingActivity, except the browser and dashboard calls, which
        // need this instance.
        NinjaFishingLib.setListener(new NinjaFishingLib.NativeEventListener()
        {
            public void vibrate()
            {
                NinjaFishingActivity.vibrate();
            }

            public boolean vibrationEnabled()
            {
                return NinjaFishingActivity.vibrationEnabled();
            }

            public void showResetAlert()
            {
                NinjaFishingActivity.showResetAlert();
            }

            public void showGeneralAlert(String title, String text)
            {
                NinjaFishingActivity.showGeneralAlert(title, text);
            }

            public void displayBrowserForURL(String url)
            {
                // Opens the url in whichever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            public void showWallPostAlert()
            {
                NinjaFishingActivity.showWallPostAlert();
            }

            public void showWallPostScoreAlert(int depth)
            {
                NinjaFishingActivity.showWallPostScoreAlert(depth);
            }

            public void openDashboard()
            {
                // Qualified with the outer class so it calls the activity's openDashboard, not the
                // listener's own method of the same name.
                NinjaFishingPlayActivity.this.openDashboard();
            }
        });

        AdColony.configure(this, "version:2.6,store:google", ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
        AdColony.addV4VCListener(this);

        // Only an exact SUCCESS counts; any other status leaves playServiceAvailable false.
        playServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == GooglePlayServicesUtil.SUCCESS;
    }

    @Override
    protected void onDestroy()
    {
        // The listener is removed before super.onDestroy, pairing with its registration in
        // onCreate.
        AdColony.removeV4VCListener(this);
        super.onDestroy();
    }

    /**
     * This build adds no views to the layout.
     */
    @Override
    protected void addToLayout(RelativeLayout layout)
    {
    }

    @Override
    public void onGameStart()
    {
    }

    @Override
    public void openDashboard()
    {
        // In this build the dashboard is the leaderboards; in the test run it shows an alert
        // saying they are not available.
        showLeaderboards();
    }

    @Override
    public void request(String message)
    {
        // Requests and shares both become the same plain-text send.
        sendText(message);
    }

    @Override
    public void share(String message)
    {
        sendText(message);
    }

    private void sendText(String text)
    {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the player pick any app that accepts plain text. It wraps the send
        // intent in EXTRA_INTENT, which is what the tests read back.
        startActivity(Intent.createChooser(send, "Ninja Fishing"));
    }

    /**
     * After duration seconds, posts a notification that opens the game.
     */
    @Override
    public void createBuildingCompleteNotification(int duration)
    {
        // Everything inside the runnable uses the application context, which stays valid even if
        // this activity has finished when the delay ends.
        final Context app = getApplicationContext();
        // The delay is duration seconds in milliseconds, so 60 gives 60000. The L suffix keeps a
        // large duration from overflowing int.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                NotificationManager manager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel that already exists changes nothing, so calling this for
                // every reminder is harmless.
                manager.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
                // NEW_TASK is set because the activity is started from a notification, outside any
                // task.
                Intent open = new Intent(app, NinjaFishingPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Notification notification = new Notification.Builder(app, REMINDER_CHANNEL)
                        .setSmallIcon(android.R.drawable.star_on)
                        .setContentTitle("Ninja Fishing")
                        .setContentText("Your building is complete!")
                        .setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true)
                        .build();
                // The id is always 1, so a new reminder replaces an earlier one that is still
                // showing.
                manager.notify(1, notification);
            }
        }, duration * 1000L);
    }

    @Override
    public void showPlatformLogin()
    {
        // The platform login here is the Play games sign-in.
        signIntoPlayService();
    }

    /**
     * Play games achievements are unlocked whole: progress counts once it reaches 100.
     */
    @Override
    public void submitAchievement(String achID, double progress)
    {
        // For example, 99.5 submits nothing, while 100 or more unlocks the achievement.
        if (progress >= 100)
            submitAchievement(achID);
    }

    @Override
    protected void purchase(String prodID)
    {
        String orderId = BillingStore.purchase(prodID);
        // A null order id means the purchase did not go through. The player sees a failure
        // message, and the native game is not credited.
        if (orderId == null)
        {
            failedTransactionWithMsg("Your purchase of " + prodID + " did not go through.");
            return;
        }
        // The native game is credited first; then the completion hook records the order, priced in
        // USD.
        NinjaFishingLib.completeTransaction(prodID);
        onPurchaseCompleted(orderId, prodID, "USD");
    }

    @Override
    protected void consume(String prodID)
    {
        BillingStore.consume(prodID);
    }

    @Override
    protected void queryOwnedInventory()
    {
        // Each owned SKU is reported to the native game one at a time.
        for (String sku : BillingStore.ownedSkus())
            NinjaFishingLib.storeOwnedSKU(sku);
    }
}
