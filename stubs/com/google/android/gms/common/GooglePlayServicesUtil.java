/*
 * Stand-in for Google Play services' availability check: services are available when their
 * package is installed on the device.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil
{
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context)
    {
        try
        {
            // Only installation counts here; the real check also rejects outdated or disabled Play
            // services.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return SUCCESS;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return SERVICE_MISSING;
        }
    }
}
