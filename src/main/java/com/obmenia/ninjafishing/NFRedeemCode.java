/*
 * Sends a redeem code to a server off the UI thread and turns the reply into a gold reward or an
 * error alert. doInBackground posts two form fields: the device id passed through NFUtil.SHA1, and
 * the code. It returns the whole body as one string. onPostExecute reads that string as an
 * integer: a negative value picks a failure message, and zero or more goes to
 * NinjaFishingLib.rewardGold and a success alert.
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

public class NFRedeemCode extends AsyncTask<String, Void, String>
{

    public NFRedeemCode()
    {}
    
    @Override
    protected String doInBackground(String... params) 
    {
        String responseBody = "";
        // Expects at least three params in the order URL, device id, code; these reads sit outside
        // the try, so fewer params throw instead of yielding an empty body.
        String url = params[0];
        String deviceId = params[1];
        String code = params[2];
        
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        
        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user", NFUtil.SHA1(deviceId)));
            nameValuePairs.add(new BasicNameValuePair("code", code));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            HttpResponse response = httpClient.execute(httpPost);
            
            InputStream webstream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(webstream));
            String tempString = null;
            // readLine drops line breaks, so a body of 500 followed by a newline arrives as "500",
            // which Integer.parseInt accepts.
            while  ((tempString = reader.readLine()) != null)
            {
                responseBody += tempString;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        
        return responseBody;
    }
    
    protected void onPostExecute(String result)
    {
        Log.i("NinjaFishingLib", "redeem code completed"); 
        NinjaFishingActivity.getInstance().closeProgressDialog();
        
        // An empty body (no answer from the server) is shown as the generic failure.
        if(result.isEmpty())
        {
            failDialog(-1);
            return;
        }
        
        // Stays -1 when the body is not a plain integer, e.g. "OK" throws NumberFormatException
        // and ends in the generic "Failed processing your code" alert.
        int resInt = -1;
        
        try
        {
            resInt =Integer.parseInt(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i("NinjaFishingLib", "redeem result: " + result);
        
        if(resInt < 0) // Fail
        {
            failDialog(resInt);
        }
        else // Success
        {
            NinjaFishingLib.rewardGold(resInt);
            successDialog(result);
        }

    }
    
    /**
     * Only -1, -2 and -3 have messages; any other negative value, such as -4, shows the ERROR
     * alert with empty text.
     */
    private void failDialog(int result)
    {
        String message = "";
        
        switch (result)
        {
            case -1:
                message = "Failed processing your code";
                break;
                
            case -2:
                message = "Your code has been redeemed before";
                break;
                
            case -3:
                message = "Invalid Redeem Code";
                break;

        }
        
        NinjaFishingActivity.showGeneralAlert("ERROR", message);
    }
    
    private void successDialog(String result)
    {
        String message = "You've redeemed a code worth of " + result + " Coin";
        NinjaFishingActivity.showGeneralAlert("SUCCESS", message);
    }
}
