/*
 * Stand-in for Google Play services' API client: the handle that the Play games calls take.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient
{
    private boolean connected = false;

    public boolean isConnected()
    {
        return connected;
    }

    public void connect()
    {
        // Connects at once; the real connect is asynchronous.
        connected = true;
    }
}
