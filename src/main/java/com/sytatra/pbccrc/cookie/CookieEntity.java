package com.sytatra.pbccrc.cookie;

/**
 * One stored cookie: its value is the "name=value" part of a Set-Cookie header.
 */
public class CookieEntity {

    private String cookieValue;

    public CookieEntity(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
