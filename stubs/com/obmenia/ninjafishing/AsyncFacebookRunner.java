/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner, which the project uses without shipping the
 * SDK; no Graph server is reached. It answers at once: "me" with the stand-in's player, a POST to
 * "me/feed" keeps the post and answers its id. Without a valid session, or for any other path,
 * the request fails through onFacebookError.
 */
package com.obmenia.ninjafishing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner
{
    /**
     * The SDK's listener also has IO, file-not-found and malformed-URL callbacks.
     */
    public interface RequestListener
    {
        public void onComplete(String response, Object state);
        public void onFacebookError(FacebookError e, Object state);
    }

    public static final String PLAYER_ID = "100001";
    public static final String PLAYER_FIRST_NAME = "Hana";
    public static final String PLAYER_GENDER = "female";

    /** The posts made to the player's wall, in order. */
    public static final List<Bundle> feed = new ArrayList<Bundle>();

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook)
    {
        this.facebook = facebook;
    }

    public void request(String graphPath, RequestListener listener)
    {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    /**
     * The SDK calls the listener from a new thread; this stub calls it on the caller's thread
     * before returning.
     */
    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state)
    {
        try
        {
            if (!facebook.isSessionValid())
                throw new FacebookError("An active access token must be used");
            if (graphPath.equals("me"))
            {
                listener.onComplete(new JSONObject().put("id", PLAYER_ID).put("first_name", PLAYER_FIRST_NAME)
                        .put("gender", PLAYER_GENDER).toString(), state);
            }
            else if (graphPath.equals("me/feed") && httpMethod.equals("POST"))
            {
                feed.add(parameters);
                listener.onComplete(new JSONObject().put("id", PLAYER_ID + "_" + feed.size()).toString(), state);
            }
            else
            {
                throw new FacebookError("Unsupported request: " + httpMethod + " " + graphPath);
            }
        }
        catch (FacebookError e)
        {
            listener.onFacebookError(e, state);
        }
        catch (JSONException e)
        {
            listener.onFacebookError(new FacebookError(e.getMessage()), state);
        }
    }
}
