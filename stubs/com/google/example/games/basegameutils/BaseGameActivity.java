/*
 * Stand-in for the Play games sample's BaseGameActivity; no sign-in service is reached. A sign-in
 * that the player starts succeeds at once and calls onSignInSucceeded.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
    private final GoogleApiClient apiClient = new GoogleApiClient();

    public abstract void onSignInFailed();
    public abstract void onSignInSucceeded();

    public GoogleApiClient getApiClient()
    {
        return apiClient;
    }

    public boolean isSignedIn()
    {
        return apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn()
    {
        apiClient.connect();
        // No account screen appears and onSignInFailed is never called here, unlike the real
        // sign-in.
        onSignInSucceeded();
    }

    public void showAlert(String message)
    {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
