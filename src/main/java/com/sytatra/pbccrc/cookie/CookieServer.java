/*
 * Stores cookies per user through a CookiesIO store and reads them back as one Cookie header
 * string. setCookie parses a Set-Cookie header into its name and its leading name=value pair.
 * getCookie joins the values that the store returns for the user.
 */
package com.sytatra.pbccrc.cookie;

import java.util.List;

public class CookieServer implements CookieWrapper {

    private CookiesIO cookiesIO = null;

    /**
     * A null store makes setCookie do nothing and getCookie return "".
     */
    public CookieServer(CookiesIO obj){
        cookiesIO = obj;
    }

    @Override
    public void setCookie(String cookie, String userId) {

        int indexOne = cookie.indexOf(';');
        int indexTwo = cookie.indexOf('=');
        if (indexOne > 0 && indexTwo > 0) {
            String cookieValue = cookie.substring(0, indexOne);
            String cookieKey = cookie.substring(0, indexTwo);
            // Cookies arriving with a null or empty userId are parsed but not stored.
            if(userId != null && !userId.equals("") && cookiesIO!=null) {
                cookiesIO.addCookie(userId, cookieKey, cookieValue);
            }
        }
    }

    @Override
    public String getCookie(String userId) {
        List<CookieEntity> cookies = null;
        if(cookiesIO!=null) {
            cookies = cookiesIO.queryList(userId);
        }

        String cookieString = "";
        if (cookies != null && cookies.size() > 0) {
            for (CookieEntity ck : cookies) {
                cookieString += ck.getCookieValue() + "; ";
            }
            // Example: stored values "a=1" and "b=2" become "a=1; b=2", in the order of the list
            // that queryList returns.
            cookieString = cookieString.substring(0, cookieString.lastIndexOf(';')).trim();
        }
        return cookieString;
    }
}
