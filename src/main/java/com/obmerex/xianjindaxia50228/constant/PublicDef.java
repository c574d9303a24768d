/*
 * Shared constants: a local JSON switch and path, push extra keys, stored web data names paired
 * with version keys, and action strings.
 */
package com.obmerex.xianjindaxia50228.constant;

import android.os.Environment;

public class PublicDef {

    /**
     * As a compile-time constant this is inlined into every class that reads it, so changing it
     * means recompiling those callers.
     */
    public static final boolean READ_LOCAL_JSON = false;
    /**
     * Computed once when the class loads, by appending the file name to the external storage
     * directory's string form.
     */
    public static final String LOCAL_JSON_PATH = Environment.getExternalStorageDirectory() + "/android.json";

    public static final String PUSH_ASSIGN_TABID = "tabID";
    public static final String PUSH_ASSIGN_URL = "url";
    public static final String PUSH_ASSIGN_INDEX = "index";

    /**
     * Each _FILE name below pairs with a _VERSION key; the popup message adds a separate _DATA
     * key.
     */
    public static final String WEB_PROPERTY_FILE = "AJQWebProperty";
    public static final String WEB_PROPERTY_VERSION = "AJQWebPropertyVersion";
    public static final String WEB_ONLINEPARAM_FILE = "AJQWebOnlineParam";
    public static final String WEB_ONLINEPARAM_VERSION = "webonlineparamversion";
    public static final String WEB_BANNERADTOP_FILE = "AJQbanneradtop";
    public static final String WEB_BANNERADTOP_VERSION = "web_banneradtop_version";
    public static final String WEB_BANNERADBUTTOM_FILE = "AJQbanneradbuttom";
    public static final String WEB_BANNERADBUTTOM_VERSION = "web_banneradbuttom_version";
    public static final String WEB_POPMSG_FILE = "AJQWEB_POPMSG_FILE";
    public static final String WEB_POPMSG_VERSION = "web_popmsg_version";
    public static final String WEB_POPMSG_DATA = "AJQweb_popmsg_data";

    public static final String LOG_OFF = "LOG_OFF";
    public static final String LOGIN = "LOGIN";
    public static final String ACTION_REFRESH = "AJQREFRESH";
    public static final String SAVE_RECORD = "AJQSAVE_RECORD";

}
