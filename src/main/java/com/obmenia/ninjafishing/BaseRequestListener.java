/*
 * Shared base for Facebook request listeners. A Facebook error is logged under the Facebook tag
 * and then reported to the native game as a failed wall post.
 */
package com.obmenia.ninjafishing;

import android.util.Log;

/**
 * A Facebook request listener whose failures end in wallPostFailure.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener
{
    public void onFacebookError(FacebookError e, Object state)
    {
        Log.e("Facebook", "Facebook Error: " + e.getMessage());
        NinjaFishingLib.wallPostFailure();
    }
}
