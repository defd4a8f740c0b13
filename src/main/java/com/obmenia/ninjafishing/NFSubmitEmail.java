/*
 * Submits an email address for a quest to a server off the UI thread and reports the outcome both
 * to native code and in an alert. doInBackground posts the device id after NFUtil.SHA1, the email,
 * a fixed os value, the quest id and extra data as form fields, and returns the body joined into
 * one string. onPostExecute parses that string as an integer. It calls
 * NinjaFishingLib.questSubmissionResult with false for an empty, unparsable or negative reply and
 * true otherwise, then shows the matching alert.
 */
package com.obmenia.ninjafishing;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NFSubmitEmail extends AsyncTask<String, Void, String>
{

    public NFSubmitEmail()
    {}
    
    @Override
    protected String doInBackground(String... params) 
    {
        String responseBody = "";
        // Needs five params in the order URL, quest id, device id, email, other data; the device
        // id comes after the quest id here, unlike in NFRedeemCode.
        String url = params[0];
        String questId = params[1];
        String deviceId = params[2];
        String email = params[3];
        String otherData = params[4];
        
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        
        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user", NFUtil.SHA1(deviceId)));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("os", "adr"));
            nameValuePairs.add(new BasicNameValuePair("quest", questId));
            nameValuePairs.add(new BasicNameValuePair("other", otherData));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            HttpResponse response = httpClient.execute(httpPost);
            
            InputStream webstream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(webstream));
            String tempString = null;
            while  ((tempString = reader.readLine()) != null)
            {
                responseBody += tempString;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try whether or not the request failed, so the client's connections are
        // released on every path.
        httpClient.getConnectionManager().shutdown();
        
        return responseBody;
    }
    
    protected void onPostExecute(String result)
    {
        Log.i("NinjaFishingLib", "questsubmission completed"); 
        NinjaFishingActivity.getInstance().closeProgressDialog();
        
        // An empty body (no answer from the server) is reported as a failed submission.
        if(result.isEmpty())
        {
            NinjaFishingLib.questSubmissionResult(false);
            failDialog(-1);
            return;
        }
        
        // Defaults to -1 so a reply that is not a plain integer, such as an HTML error page,
        // counts as a failure with the generic message.
        int resInt = -1;
        
        try
        {
            resInt =Integer.parseInt(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if(resInt < 0) // Fail
        {
            NinjaFishingLib.questSubmissionResult(false);
            failDialog(resInt);
        }
        else // Success
        {
            NinjaFishingLib.questSubmissionResult(true);
            successDialog(result);
        }

    }
    
    /**
     * Codes other than -1, -2 and -3 leave the message empty but still show the ERROR alert.
     */
    private void failDialog(int result)
    {
        String message = "";
        
        switch (result)
        {
            case -1:
                message = "Error processing your submission";
                break;
                
            case -2:
                message = "You've submit your result before";
                break;
                
            case -3:
                message = "Invalid email address";
                break;

        }
        
        NinjaFishingActivity.showGeneralAlert("ERROR", message);
    }
    
    /**
     * The success text ignores the numeric reply; any value of zero or more shows the same
     * message.
     */
    private void successDialog(String result)
    {
        String message = "Thanks for your submission." + "\n" 
                         + "We'll announce the results in our Facebook page by January 20 and contact the winners via email.";
        NinjaFishingActivity.showGeneralAlert("Submited", message);
    }
}
