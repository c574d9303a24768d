/*
 * Keeps session cookies in memory and rebuilds a Cookie request header from them. The userId
 * argument is ignored, so every caller shares one store. setCookie keeps the leading name=value
 * pair of a Set-Cookie header, and getCookie joins all the stored pairs.
 */
package com.sytatra.pbccrc.cookie;

import java.util.HashMap;
import java.util.Map;

public class CookieAndroid implements CookieWrapper {

    /**
     * Maps the cookie name to its full "name=value" pair, so a later header with the same name
     * replaces the earlier one; HashMap iteration does not follow insertion order.
     */
    private Map<String, String> mCookies = new HashMap<String, String>();

    @Override
    public void setCookie(String cookie, String userId) {

        int indexOne = cookie.indexOf(';');
        int indexTwo = cookie.indexOf('=');
        // Headers with no ';', a leading ';', or no name before the '=' are dropped without storing
        // anything.
        if (indexOne > 0 && indexTwo > 0) {
            String mCookieValue = cookie.substring(0, indexOne);
            // Example: "sid=ab12; Path=/" gives the key "sid" and the value "sid=ab12".
            String mCookieKey = cookie.substring(0, indexTwo);

            mCookies.put(mCookieKey, mCookieValue);
        }
    }

    @Override
    public String getCookie(String userId) {
        String mCookieString = "";
        if (mCookies.size() > 0) {
            for (String key : mCookies.keySet()) {
                mCookieString += mCookies.get(key) + "; ";
            }
            // Trims the trailing "; " that the loop leaves: pairs "a=1" and "b=2" build "a=1; b=2;
            // ", which becomes "a=1; b=2".
            mCookieString = mCookieString.substring(0, mCookieString.lastIndexOf(';'));
        }
        return mCookieString;
    }
}
