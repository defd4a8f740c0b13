/*
 * Fetches the url on a worker thread and turns any failure into an empty string, so onPostExecute
 * on the main thread always runs the same parse-or-fallback path. Subclasses change only the
 * preference key and the activity setter. Each finished check raises the activity's shared
 * promo-and-event counter by one.
 */
package com.obmenia.ninjafishing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background task that asks the server for the promo state. Params: the url. The answer is one
 * integer; an answer that can't be read falls back to the stored state, as the timeout does.
 * Either way the check counts as finished.
 */
public class NFPromoCheck extends AsyncTask<String, Void, String>
{
    @Override
    protected String doInBackground(String... params)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try
        {
            return client.execute(new HttpGet(params[0]), new BasicResponseHandler());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An empty answer never parses as an integer, so a network failure ends in the
            // stored-state fallback below.
            return "";
        }
        finally
        {
            // The shutdown sits in finally, so the connection manager is released on success and
            // on failure alike.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        Log.i("NinjaFishingLib", getClass().getSimpleName() + " result: " + result);
        NinjaFishingActivity activity = NinjaFishingActivity.getInstance();
        int state;
        try
        {
            // trim lets a trailing newline pass, so a body of "2\n" gives 2.
            state = Integer.parseInt(result.trim());
        }
        catch (NumberFormatException e)
        {
            SharedPreferences pref = activity.getSharedPreferences(NinjaFishingActivity.PREFS_NAME, Context.MODE_PRIVATE);
            // When nothing was ever stored under the key, the state becomes 0.
            state = pref.getInt(storedStateKey(), 0);
        }
        setState(activity, state);
        // The counter is raised on both paths, so a failed check still counts as finished.
        activity.setPromoAndEventCheckState(activity.getPromoAndEventCheckState() + 1);
    }

    /**
     * Hook that subclasses override to read a different stored state.
     */
    protected String storedStateKey()
    {
        return "promoState";
    }

    /**
     * Hook that subclasses override to hand the state to a different activity setter.
     */
    protected void setState(NinjaFishingActivity activity, int state)
    {
        activity.setPromoState(state);
    }
}
