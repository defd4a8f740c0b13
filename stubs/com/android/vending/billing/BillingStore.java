/*
 * Stand-in for Google Play's in-app billing; no store is reached and nothing is charged. It
 * answers unpaid: a purchase goes through only after a test's own call to setPaying(true).
 * It keeps the SKUs that the player owns.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingStore
{
    private static boolean paying = false;
    private static int orders = 0;
    private static final Set<String> owned = new LinkedHashSet<String>();

    public static void setPaying(boolean pay)
    {
        paying = pay;
    }

    /** Returns the order id of a paid purchase, or null when the payment did not go through. */
    public static String purchase(String sku)
    {
        if (!paying)
            return null;
        owned.add(sku);
        return "order." + (++orders);
    }

    public static boolean consume(String sku)
    {
        return owned.remove(sku);
    }

    public static List<String> ownedSkus()
    {
        return new ArrayList<String>(owned);
    }
}
