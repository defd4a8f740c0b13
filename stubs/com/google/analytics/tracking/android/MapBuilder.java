/*
 * Stand-in for Google Analytics' MapBuilder: builds the hit that EasyTracker keeps.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Google Analytics' MapBuilder, this stub has no timing, social or exception hits and no
 * get or setAll.
 */
public class MapBuilder
{
    private final Map<String, String> hit = new HashMap<String, String>();

    private MapBuilder(String type)
    {
        hit.put("&t", type);
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value)
    {
        return new MapBuilder("event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    public static MapBuilder createAppView()
    {
        return new MapBuilder("appview");
    }

    public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax,
            Double shipping, String currencyCode)
    {
        return new MapBuilder("transaction").set("&ti", transactionId).set("&ta", affiliation)
                .set("&tr", String.valueOf(revenue)).set("&tt", String.valueOf(tax))
                .set("&ts", String.valueOf(shipping)).set("&cu", currencyCode);
    }

    public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price,
            Long quantity, String currencyCode)
    {
        return new MapBuilder("item").set("&ti", transactionId).set("&in", name).set("&ic", sku)
                .set("&iv", category).set("&ip", String.valueOf(price)).set("&iq", String.valueOf(quantity))
                .set("&cu", currencyCode);
    }

    public MapBuilder set(String key, String value)
    {
        if (value != null)
            hit.put(key, value);
        return this;
    }

    public Map<String, String> build()
    {
        return new HashMap<String, String>(hit);
    }
}
