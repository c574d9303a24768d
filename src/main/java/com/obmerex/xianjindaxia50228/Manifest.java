/*
 * Holds the app's custom push permission name as a compile-time constant.
 */
package com.obmerex.xianjindaxia50228;

public final class Manifest {

    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.obmerex.xianjindaxia50228.permission.JPUSH_MESSAGE";
    }
}
