/*
 * Stores a few app-wide strings, plus one note per team key, in a private SharedPreferences file.
 * Every public getter and setter goes through getString and saveString. Those two reopen the same
 * file on each call, and getString returns null for any key never saved.
 */
package com.netease.nim.uikit.impl.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

public class Preferences2 {

    private static final String KEY_STICK_URL = "zixun_url";
    private static final String KEY_STICK_TITLE = "zixun_title";
    private static final String KEY_WEB_HOME_URL = "zixun_home_url";
    private static final String KEY_LIKE_PIC = "like_pic";
    private static final String KEY_TEAM_NOTE = "yl_tn_";

    public static SharedPreferences getSharedPreferences() {
        // Needs NimUIKit to hold a context; any other code that opens a file by this same name
        // shares its entries.
        return NimUIKit.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the write is done; its
        // success result is ignored.
        editor.commit();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public static String getKeyHomeUrl() {
        return getString(KEY_WEB_HOME_URL);
    }

    public static void saveKeyHomeUrl(String value) {
        saveString(KEY_WEB_HOME_URL, value);
    }

    public static String getKeyStickTitle() {
        return getString(KEY_STICK_TITLE);
    }

    public static void saveKeyStickTitle(String value) {
        saveString(KEY_STICK_TITLE, value);
    }

    public static String getKeyStickUrl() {
        return getString(KEY_STICK_URL);
    }

    public static void saveKeyStickUrl(String value) {
        saveString(KEY_STICK_URL, value);
    }

    public static String getKeyLikePic() {
        return getString(KEY_LIKE_PIC);
    }

    public static void saveKeyLikePic(String value) {
        saveString(KEY_LIKE_PIC, value);
    }

    public static String  getKeyTeamNote(String accids){
        // The note key is the prefix plus the ids string, so ids 123 give yl_tn_123, and each
        // distinct string gets its own entry.
        return getString(KEY_TEAM_NOTE + accids);
    }

    public static void saveKeyTeamNote(String accids, String value){
        saveString(KEY_TEAM_NOTE + accids, value);
    }
}
