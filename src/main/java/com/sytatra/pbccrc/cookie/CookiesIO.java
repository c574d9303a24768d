package com.sytatra.pbccrc.cookie;

import java.util.List;

/**
 * Storage for CookieServer, handed in by its caller.
 */
public interface CookiesIO {

    void addCookie(String userId, String key, String value);

    List<CookieEntity> queryList(String userId);
}
