/*
 * Runs the Facebook authorize dialog with publish permission and relays how it ended. On success
 * the token is saved through SessionStore before SessionEvents listeners are told; an error or a
 * cancel reaches them as onLoginError with a message. init must be called before logIn, because
 * logIn uses the activity and Facebook object that init stores.
 */
package com.obmenia.ninjafishing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Logs the player in to Facebook, saves the session and tells SessionEvents how it ended.
 */
public class FacebookListener
{
    private static final String[] PERMISSIONS = new String[] { "publish_stream" };

    private Activity activity;
    private Facebook facebook;

    public void init(Activity activity, Facebook facebook)
    {
        this.activity = activity;
        this.facebook = facebook;
    }

    public void logIn()
    {
        facebook.authorize(activity, PERMISSIONS, new Facebook.DialogListener()
        {
            public void onComplete(Bundle values)
            {
                // The session is saved before listeners are told, so a listener that restores the
                // session finds the new token.
                SessionStore.save(facebook, activity);
                SessionEvents.onLoginSuccess();
            }

            public void onFacebookError(FacebookError error)
            {
                SessionEvents.onLoginError(error.getMessage());
            }

            public void onCancel()
            {
                // A cancel carries no error object, so listeners receive a fixed message instead.
                SessionEvents.onLoginError("Action Canceled");
            }
        });
    }
}
