/*
 * Shows one text view telling the player the game stopped. EngineJobsTest checks that a native
 * crash starts this activity and that its text contains "stopped".
 */
package com.obmenia.ninjafishing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown when the native game crashes: tells the player that the game stopped.
 */
public class CrashHandler extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The TextView is the whole content view, so no layout resource is needed.
        TextView message = new TextView(this);
        message.setText("Sorry, Ninja Fishing has stopped unexpectedly. Please start the game again.");
        setContentView(message);
    }
}
