/*
 * Checks the launch path from the activity into the native engine. The engine is first handed the
 * sound pack as a file descriptor with offset and length, then the expansion file's path, and a
 * Flurry launch event is logged. After that the renderer turns the first surface change into init,
 * each frame into update, and a later surface change into a context reinit with a texture reload.
 * A pageToOpen extra on the launch intent replaces the default Main Menu starting point.
 */
package com.obmenia.ninjafishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.flurry.android.FlurryAgent;

import java.util.List;

import org.junit.Test;

public class LaunchTest extends GameTestBase
{
    @Test
    public void launchHandsThePackAndExpansionToTheEngineThenStartsIt()
    {
        List<String> calls = engineCalls();
        // The descriptor's offset may be any number, but its length must be 86.
        assertTrue(calls.get(0), calls.get(0).matches("initDescriptor\\(pack\\.mp3, fd, \\d+, 86\\)"));
        assertTrue(calls.get(1), calls.get(1).matches("addDescriptor\\(main\\.26\\.com\\.obmenia\\.ninjafishing\\.obb, .*/Android/obb/com\\.obmenia\\.ninjafishing/main\\.26\\.com\\.obmenia\\.ninjafishing\\.obb\\)"));
        assertTrue(FlurryAgent.events.contains("NinjaFishing launches."));

        NinjaFishingActivity.view.renderer.onSurfaceChanged(null, 480, 800);
        NinjaFishingActivity.view.renderer.onDrawFrame(null);
        // Because a frame has already run, this second change must not call init again.
        NinjaFishingActivity.view.renderer.onSurfaceChanged(null, 480, 800);
        assertEquals(List.of("init(480, 800, " + activity.getFilesDir().getAbsolutePath() + ")", "update()",
                "reinitializeContext(480, 800)", "reloadTextures()"), engineCalls());
    }

    @Test
    public void pageToOpenExtraIsTheStartingPoint() throws Exception
    {
        assertEquals("Main Menu", engine("getAppStartingPoint"));
        launch(new Intent().putExtra("pageToOpen", "Shop"));
        assertEquals("Shop", engine("getAppStartingPoint"));
    }
}
