/*
 * Answers the application-wide lite check. This build always answers false, marking the full game.
 */
package com.obmenia.ninjafishing;

import android.app.Application;

/**
 * The game's Application. This build is the full game, not the lite one.
 */
public class NinjaFishingApp extends Application
{
    public boolean isLiteVersion()
    {
        return false;
    }
}
