/*
 * Stand-in for the Facebook SDK's Util, which the project uses without shipping the SDK.
 */
package com.obmenia.ninjafishing;

import org.json.JSONException;
import org.json.JSONObject;

public class Util
{
    /**
     * Parses a Graph answer; an error answer ({"error": {"message": ...}}) throws FacebookError.
     */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError
    {
        JSONObject json = new JSONObject(response);
        // Only an "error" object is checked here, while the SDK's parseJson also throws on
        // error_code or error_msg fields and turns plain true/false answers into results.
        if (json.has("error"))
            throw new FacebookError(json.getJSONObject("error").optString("message"));
        return json;
    }
}
