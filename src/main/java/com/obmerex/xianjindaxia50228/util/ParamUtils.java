package com.obmerex.xianjindaxia50228.util;

public class ParamUtils {

    /**
     * The credit card page's address: the system property card.url.
     */
    public static String getCardURL() {
        return System.getProperty("card.url", "http://localhost:8089/card");
    }
}
