package com.sytatra.pbccrc.cookie;

/**
 * Keeps the centre's session cookies for each userId.
 */
public interface CookieWrapper {

    void setCookie(String cookie, String userId);

    String getCookie(String userId);
}
