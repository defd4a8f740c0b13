/*
 * Stand-in for the Facebook SDK's session (Facebook), which the project uses without shipping the
 * SDK; no sign-in service is reached. authorize grants a session at once, unless a test has made
 * the player refuse (setRefusing).
 */
package com.obmenia.ninjafishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook
{
    public interface DialogListener
    {
        public void onComplete(Bundle values);
        public void onFacebookError(FacebookError e);
        public void onCancel();
    }

    private static final long SESSION_LENGTH_MS = 60L * 24 * 3600 * 1000;
    private static boolean refusing = false;

    private final String appId;
    private String accessToken = null;
    private long accessExpires = 0;

    public Facebook(String appId)
    {
        this.appId = appId;
    }

    public static void setRefusing(boolean refuse)
    {
        refusing = refuse;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener)
    {
        if (refusing)
        {
            listener.onFacebookError(new FacebookError("The player did not allow " + appId));
            return;
        }
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + SESSION_LENGTH_MS;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    /**
     * Does nothing, unlike the SDK's, which passes a sign-in activity's result on to the authorize
     * listener.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data)
    {
    }

    public boolean isSessionValid()
    {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String token)
    {
        accessToken = token;
    }

    public long getAccessExpires()
    {
        return accessExpires;
    }

    public void setAccessExpires(long time)
    {
        accessExpires = time;
    }
}
