/*
 * Static registry of login listeners. FacebookListener reports results here, and each result is
 * delivered to every registered listener in the order they were added. Listeners are never
 * removed, and a listener added twice is told twice.
 */
package com.obmenia.ninjafishing;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered listener how a Facebook login ended.
 */
public class SessionEvents
{
    public interface AuthListener
    {
        public void onAuthSucceed();
        public void onAuthFail(String error);
    }

    /**
     * Shared by every caller for the life of the process.
     */
    private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();

    public static void addAuthListener(AuthListener listener)
    {
        authListeners.add(listener);
    }

    public static void onLoginSuccess()
    {
        for (AuthListener listener : authListeners)
            listener.onAuthSucceed();
    }

    public static void onLoginError(String error)
    {
        for (AuthListener listener : authListeners)
            listener.onAuthFail(error);
    }
}
