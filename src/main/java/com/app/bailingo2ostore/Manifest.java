/*
 * Holds permission name strings for the Baidu location service and for this package's JPush
 * messages.
 */
package com.app.bailingo2ostore;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.app.bailingo2ostore.permission.JPUSH_MESSAGE";
    }
}
