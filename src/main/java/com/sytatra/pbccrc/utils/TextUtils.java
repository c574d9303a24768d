/*
 * Tests whether a value is null or equals the empty string; any non-String object counts as not
 * empty.
 */
package com.sytatra.pbccrc.utils;

public class TextUtils {
    public static boolean isEmpty(Object obj){
        return obj == null || "".equals(obj);
    }
}
