/*
 * Sets up and tears down each test around one NinjaFishingPlayActivity. startHost points the
 * activity's server urls at a local GameServer, sets the device id and an expansion file, makes
 * AsyncTasks run inline, clears the recorded native calls and launches the activity; stopHost
 * closes the activity and stops the server. The static helpers let tests call engine entry points,
 * run the main looper, read and clear the native call log, and find and press dialogs.
 */
package com.obmenia.ninjafishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;


import com.obmenia.backend.GameServer;
import com.obmenia.engine.ShadowNinjaFishingLib;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the device's and the native game's part around the real activity: the device has an
 * ANDROID_ID and external storage, the game's server stand-in answers on 127.0.0.1, and the
 * engine's calls into Java go through NinjaFishingLib's private statics, as JNI would make them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
    /**
     * Written to Settings.Secure.ANDROID_ID before launch, so the activity reads this id.
     */
    static final String DEVICE_ID = "9774d56d682e549c";

    GameServer server;
    ActivityController<NinjaFishingPlayActivity> controller;
    NinjaFishingPlayActivity activity;

    @Before
    public void startHost() throws Exception
    {
        server = new GameServer();
        // For each static url field, the leading http scheme and host are replaced with the
        // server's base, keeping the path; urls without that prefix stay unchanged.
        for (String field : new String[] { "INCENTIVE_URL", "PROMO_URL", "SPECIAL_EVENT_URL", "REDEEM_URL", "SUBMIT_EMAIL_URL" })
        {
            java.lang.reflect.Field url = NinjaFishingActivity.class.getDeclaredField(field);
            // The receiver is null because these fields are static.
            url.set(null, ((String)url.get(null)).replaceFirst("^http://[^/]+", server.baseUrl()));
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty expansion file at the path the game checks, named with version code 26 to match
        // the version the tests expect.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.obmenia.ninjafishing/main.26.com.obmenia.ninjafishing.obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        // AsyncTasks run on the calling thread, so the promo and event checks finish during a
        // looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The call log is static and shared by all tests, so it is cleared before each launch.
        ShadowNinjaFishingLib.calls.clear();
        launch(new Intent());
    }

    @After
    public void stopHost()
    {
        close();
        server.stop();
    }

    void close()
    {
        // Skipped when there is no controller yet or the activity is already destroyed, so close
        // can run twice, for example in a test and again in stopHost.
        if (controller != null && !activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    void launch(Intent intent)
    {
        // Any running activity is torn down first, so only one instance is live.
        close();
        intent.setClass(RuntimeEnvironment.getApplication(), NinjaFishingPlayActivity.class);
        controller = Robolectric.buildActivity(NinjaFishingPlayActivity.class, intent).setup();
        activity = controller.get();
        // Window focus is reported as after a real show; then pending main-thread work runs.
        controller.windowFocusChanged(true);
        idle();
    }

    /** Calls NinjaFishingLib's private static by name, as the native game does through JNI. */
    static Object engine(String name, Object... args) throws Exception
    {
        // Methods are matched only by name and argument count, so among overloads with the same
        // count, the first one getDeclaredMethods lists wins.
        for (Method method : NinjaFishingLib.class.getDeclaredMethods())
        {
            if (method.getName().equals(name) && method.getParameterCount() == args.length)
            {
                // The entry points are private, so access is forced.
                method.setAccessible(true);
                Object result = method.invoke(null, args);
                // Main-thread work posted by the call runs before the result returns.
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void idle()
    {
        // Runs every task now due on the paused main looper; delayed tasks wait until the clock is
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the native side since the last call. */
    static List<String> engineCalls()
    {
        // Synchronized because the GL thread may add calls while this thread copies and clears
        // them.
        synchronized (ShadowNinjaFishingLib.calls)
        {
            List<String> calls = new ArrayList<String>(ShadowNinjaFishingLib.calls);
            ShadowNinjaFishingLib.calls.clear();
            return calls;
        }
    }

    static AlertDialog alert()
    {
        // The most recently shown dialog, or null when none has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String alertText(AlertDialog alert)
    {
        return shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage();
    }

    static void press(AlertDialog alert, int button)
    {
        // The click is followed by an idle, so work posted by the button handler completes.
        alert.getButton(button).performClick();
        idle();
    }

    /**
     * Replaces the text of the dialog's custom view, which must be a TextView.
     */
    static void type(AlertDialog alert, String text)
    {
        ((TextView)shadowOf(alert).getView()).setText(text);
    }
}
