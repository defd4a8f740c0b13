/*
 * Stand-in for the Facebook SDK's error type, which the project uses without shipping the SDK.
 */
package com.obmenia.ninjafishing;

public class FacebookError extends Exception
{
    /**
     * Unlike the SDK's FacebookError, this one carries no error type or code.
     */
    public FacebookError(String message)
    {
        super(message);
    }
}
