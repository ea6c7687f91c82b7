/*
 * Declares the app's custom permission name for JPush message delivery as a constant.
 */
package com.melvorix.driver;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.melvorix.driver.permission.JPUSH_MESSAGE";
    }
}
