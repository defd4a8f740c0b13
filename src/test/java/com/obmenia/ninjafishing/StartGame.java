/*
 * Drives the renderer through the calls a GL thread makes: surface created, surface changed to
 * 480x800, then two frames. It then prints the activity's view tree, the engine calls recorded so
 * far, and the local server's base URL. It asserts nothing; its output is for reading.
 */
package com.obmenia.ninjafishing;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/**
 * The start: launches the game as a device would and prints what the screen holds and what the
 * native game was handed. Run it with: mvn -q test -Dtest=StartGame
 */
public class StartGame extends GameTestBase
{
    @Test
    public void start()
    {
        // The GL thread's part: the first surface, then two frames.
        NinjaFishingActivity.view.renderer.onSurfaceCreated(null, null);
        NinjaFishingActivity.view.renderer.onSurfaceChanged(null, 480, 800);
        NinjaFishingActivity.view.renderer.onDrawFrame(null);
        NinjaFishingActivity.view.renderer.onDrawFrame(null);

        System.out.println("== The screen");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== The native game was handed");
        for (String call : engineCalls())
            System.out.println("  " + call);
        System.out.println("== The game's server stand-in answers at " + server.baseUrl());
    }

    /**
     * Walks the view tree depth first, indenting each level by two more spaces and marking any
     * view that is not VISIBLE as hidden. Sizes come from the last layout pass, so a view that was
     * never laid out prints as 0x0.
     */
    private static void print(View view, String indent)
    {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                print(((ViewGroup)view).getChildAt(i), indent + "  ");
    }
}
