/*
 * Holds the SHA-1 hex helper that the incentive check relies on.
 */
package com.obmenia.ninjafishing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class NFUtil
{
    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes of text, as the incentive check computes it.
     */
    public static String SHA1(String text)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two hex digits, with a leading zero below 16, so the 20-byte
            // digest always gives 40 characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")))
            {
                sb.append(String.format("%02X", b));
            }
            // Locale.US keeps the lowercasing the same on every device locale.
            return sb.toString().toLowerCase(Locale.US);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide SHA-1 and UTF-8, so these exceptions are rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
