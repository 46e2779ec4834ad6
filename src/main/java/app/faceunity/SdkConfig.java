/*
 * Holds compile-time constants for a debug flag, package name and build type.
 */
package app.faceunity;

public final class SdkConfig {

    public final static boolean debug       =    false;

    public final static String packageName  =    "com.faceunity";
    public final static String  buildType     =    "release";
}
