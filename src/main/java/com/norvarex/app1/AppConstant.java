/*
 * Every switch is a mutable public static, so readers see whatever value was written last, and
 * nothing restores the defaults short of a new process.
 */
package com.norvarex.app1;

/**
 * Feature switches. The defaults show every feature; AppUtils.loadAllSettings overwrites them from
 * /api/other/systemSetting after sign-in. MethodUtil reads some of them by reflection through a
 * new instance, hence the public no-arg constructor.
 */
public class AppConstant {
    /**
     * The request code in these files sends the literal "1.02" as "v" rather than reading this
     * field.
     */
    public static double AppVersion = 1.02;

    /**
     * true shows the feature; the server's settings can turn each one off.
     */
    public static boolean SHOW_RED_PACKET = true;
    public static boolean SHOW_SIGN = true;
    public static boolean SHOW_STORED = true;
    public static boolean SHOW_FIND = true;
    public static boolean SHOW_EXPLORER = true;
    public static boolean SHOW_WALLET = true;
    public static boolean SHOW_PERSON_CARD = true;
    public static boolean SHOW_QUIT_TEAM = true;
    /** Set as the server sends it (bank), not compared with 1. */
    public static Integer SHOW_ALL_CASH_OUT = 1;
    public static boolean SHOW_CASH = true;
    public static boolean SHOW_INVITE_MEMBER_NOTIFICATION = true;
    public static boolean SHOW_KICK_MEMBER_NOTIFICATION = true;
    public static boolean SHOW_FIND_MOMENT = true;
    public static boolean SHOW_FIND_SCAN = true;
    public static boolean SHOW_BURN_AFTER_READ = true;
    public static boolean SHOW_TEAM_SEARCH = true;
    public static boolean SHOW_DELETE_FRIEND = true;

    // read by MethodUtil
    public static boolean SHOW_TEAM_ID = true;
    public static boolean SHOW_TEAM_MOVIE = true;
    public static boolean SHOW_TEAM_NICK_NAME = true;
    public static boolean SHOW_TEAM_PRIVATE = true;
    public static boolean SHOW_TEAM_QR_CODE = true;
    public static boolean SHOW_WITHDRAW = true;

    /**
     * Does nothing; the statics are set at class load, so a new instance only gives reflection an
     * object to read them through.
     */
    public AppConstant() {
    }
}
