/*
 * Normalises a value to a string, mapping null, "" and the text "null" to null.
 */
package com.sytatra.pbccrc.utils;

public class Tools {
    public static String parseNull(Object obj) {
        // equals is called on obj, so a String "null" matches, but a non-String whose toString
        // gives "null" does not.
        if (obj == null || obj.equals("null") || obj.equals(""))
            return null;
        return obj.toString();
    }
}
