/*
 * Holds fixed string constants: one id value and a set of Android application package names, all
 * public static final so that callers read them straight from the class without creating an
 * instance.
 */
package app.avatar2;

public class AppPackages {
    public final static String
            redAppId="redid",
    haliaoAppPackage = "com.jstx.app12.haliao";

    public final static String feimiAppPackage = "com.jstx.app12.feimi";
    public final static String leliaoAppPackage = "com.jstx.app12.leliao";
    public final static String mixunAppPackage = "com.jstx.app12.mixun";
    public final static String tukubaodianAppPackage = "com.jstx.app12.tukubaodian";
    public final static String menghongAppPackage = "com.jstx.app12.menghong";
    public final static String kkliaotianAppPackage = "com.jstx.app12.kkliaotian";


    public final static String cailiaoAppPackage = "com.norvarex.app1.cailiao";
}
