/*
 * Stand-in for the native game (libninjafishing and libfmodex), which is not part of this project.
 * A Robolectric shadow of NinjaFishingLib's native methods: it records each call with its
 * arguments, in order, so that a run can show what reached the native side. init and update
 * answer 0 and goBack answers false, as a game at its main menu would.
 */
package com.obmenia.engine;

import com.obmenia.ninjafishing.NinjaFishingLib;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NinjaFishingLib.class)
public class ShadowNinjaFishingLib
{
    /** Every call that reached the native side, as "name(arg, arg)", in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i > 0 ? ", " : "").append(args[i] instanceof FileDescriptor ? "fd" : args[i]);
        calls.add(call.append(')').toString());
    }

    @Implementation protected static void hasReviewed() { record("hasReviewed"); }
    @Implementation protected static int init(int width, int height, String baseFilePath) { record("init", width, height, baseFilePath); return 0; }
    @Implementation protected static int update() { record("update"); return 0; }
    @Implementation protected static void initDescriptor(String path, FileDescriptor fd, long offset, long length) { record("initDescriptor", path, fd, offset, length); }
    @Implementation protected static void addDescriptor(String path, String baseFilePath) { record("addDescriptor", path, baseFilePath); }
    @Implementation protected static void exitApp() { record("exitApp"); }
    @Implementation protected static void pause() { record("pause"); }
    @Implementation protected static void resume() { record("resume"); }
    @Implementation protected static void reinitializeContext(int width, int height) { record("reinitializeContext", width, height); }
    @Implementation protected static void reloadTextures() { record("reloadTextures"); }
    @Implementation protected static boolean goBack() { record("goBack"); return false; }
    @Implementation protected static void completeTransaction(String transId) { record("completeTransaction", transId); }
    @Implementation protected static void revokeTransaction(String transId) { record("revokeTransaction", transId); }
    @Implementation protected static void onAuthSucced() { record("onAuthSucced"); }
    @Implementation protected static void wallPostCompleted() { record("wallPostCompleted"); }
    @Implementation protected static void reenableGUI() { record("reenableGUI"); }
    @Implementation protected static void resetProfile() { record("resetProfile"); }
    @Implementation protected static void storeOwnedSKU(String sku) { record("storeOwnedSKU", sku); }
    @Implementation protected static void processAccelerometer(float x, float y, float z) { record("processAccelerometer", x, y, z); }
    @Implementation protected static void setSpecialEvent(int evt) { record("setSpecialEvent", evt); }
    @Implementation protected static void setPromoState(int evt) { record("setPromoState", evt); }
    @Implementation protected static void setSpecialEventPopUpState(boolean evt) { record("setSpecialEventPopUpState", evt); }
    @Implementation protected static void rewardGold(int value) { record("rewardGold", value); }
    @Implementation protected static void processTouchEvent(int action, int x, int y) { record("processTouchEvent", action, x, y); }
    @Implementation protected static void questSubmissionResult(boolean state) { record("questSubmissionResult", state); }
    @Implementation protected static void resetGame() { record("resetGame"); }
    @Implementation protected static void reviewOver() { record("reviewOver"); }
    @Implementation protected static void dailyBonusOver() { record("dailyBonusOver"); }
}
