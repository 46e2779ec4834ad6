/*
 * Bridges this UI library to classes of the host app that it cannot reference directly, by loading
 * them through reflection under a package prefix stored with init. The isShow methods and
 * isWithDraw each read one boolean flag from the app's AppConstant class, while the other methods
 * call a method on the app's red-pack dialog, session helper or unserviceable activity class. init
 * must be called before any lookup so the class names resolve. Every reflective step sits in a try
 * block, so any failure is logged and swallowed: flag reads fall back to false and actions do
 * nothing.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MethodUtil {
    /**
     * Package name of the host app, prepended to every class name looked up below; written only by
     * init and shared by all methods.
     */
    private static String packHead = "";

    public static String changeUrl(String url) {
        return !(url.startsWith("http://") || url.startsWith("https://")) ? "http://" + url : url;
    }

    /**
     * Stores the prefix for all later reflective lookups; calling it again replaces the prefix for
     * every following call.
     */
    public static void init(String packageName) {
        MethodUtil.packHead = packageName;
    }

    /**
     * Reads the SHOW_DELETE_FRIEND flag; the other flag readers below repeat these exact steps
     * with a different field name and log tag.
     */
    public static boolean isShowDeleteFriend() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            // newInstance needs an accessible no-argument constructor; the instance lets an
            // instance field be read, while for a static field getBoolean ignores it.
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_DELETE_FRIEND");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("DeleteFriendError: ", e.toString());
        }
        // Still false here whenever the class, constructor or field could not be used.
        return result;
    }

    /**
     * Flag SHOW_INVITE_MEMBER_NOTIFICATION, read the same way as in isShowDeleteFriend.
     */
    public static boolean isShowInviteMemberNotification() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_INVITE_MEMBER_NOTIFICATION");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("ShowTeamIdError: ", e.toString());
        }
        return result;
    }

    /**
     * Flag SHOW_KICK_MEMBER_NOTIFICATION, same lookup and false on any failure.
     */
    public static boolean isShowKickMemberNotification() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_KICK_MEMBER_NOTIFICATION");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("ShowTeamIdError: ", e.toString());
        }
        return result;
    }

    /**
     * Flag SHOW_TEAM_MOVIE, same lookup and false on any failure.
     */
    public static boolean isShowMovie() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_TEAM_MOVIE");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("MovieError: ", e.toString());
        }
        return result;
    }

    public static boolean isShowNickName() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_TEAM_NICK_NAME");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("NickNameError: ", e.toString());
        }
        return result;
    }

    public static boolean isShowPrivate() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_TEAM_PRIVATE");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("PrivateError: ", e.toString());
        }
        return result;
    }

    public static boolean isShowQrCode() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_TEAM_QR_CODE");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("QrCodeError: ", e.toString());
        }
        return result;
    }

    public static boolean isShowQuitTeam() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_QUIT_TEAM");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result = proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("QuitTeamError: ", e.toString());
        }
        return result;
    }

    public static boolean isShowTeamId() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_TEAM_ID");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result =proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("ShowTeamIdError: ", e.toString());
        }
        return result;
    }

    /**
     * Flag SHOW_WITHDRAW, same lookup and false on any failure.
     */
    public static boolean isWithDraw() {
        boolean result = false;
        try {
            Class<?> aClass = Class.forName(packHead + ".AppConstant");
            Object obj = aClass.newInstance();
            //得到私有变量的属性
            Field proField = aClass.getDeclaredField("SHOW_WITHDRAW");
            //暴力访问，打开权限才能操作
            proField.setAccessible(true);
            //获得该属性的值
            result =proField.getBoolean(obj);
        } catch (Exception e) {
            Log.e("WithDrawError: ", e.toString());
        }
        return result;
    }

    /**
     * Calls showFinishDialog on a fresh RedPackDialogUtil instance, passing the arguments through
     * unchanged.
     */
    public static void showRedPackDialog(Context mContext, String redPackId, int redPackType, int redPackStatus, IMMessage message) {
        try {
            Class<?> aClass = Class.forName(packHead + ".session.utils.RedPackDialogUtil");
            Object obj = aClass.newInstance();
            // getDeclaredMethod matches the exact parameter list, so the target must take
            // primitive int for type and status rather than Integer, and must be declared in that
            // class itself.
            Method forMethod = aClass.getDeclaredMethod("showFinishDialog", new Class[]{Context.class, String.class, int.class, int.class, IMMessage.class});
            forMethod.setAccessible(true);
            // invoke unboxes the two int arguments; an exception thrown inside showFinishDialog
            // arrives wrapped in InvocationTargetException and is only logged, so the caller
            // cannot tell whether the dialog was shown.
            forMethod.invoke(obj, mContext, redPackId, redPackType, redPackStatus, message);
        } catch (Exception e) {
            Log.e("RedPackDetailError: ", e.toString());
        }
    }

    /**
     * Opens a one-to-one session by calling startP2PSession(Context, String) on a new
     * SessionHelper instance; setAccessible lets a non-public method be called.
     */
    public static void startP2P(Context mContext, String account) {
        try {
            Class<?> aClass = Class.forName(packHead + ".session.SessionHelper");
            Object obj = aClass.newInstance();
            Method forMethod = aClass.getDeclaredMethod("startP2PSession", new Class[]{Context.class, String.class});
            forMethod.setAccessible(true);
            forMethod.invoke(obj, mContext, account);
        } catch (Exception e) {
            Log.e("P2PError: ", e.toString());
        }
    }

    /**
     * Same pattern as startP2P, calling startTeamSession with the team id.
     */
    public static void startTeam(Context mContext, String teamId) {
        try {
            Class<?> aClass = Class.forName(packHead + ".session.SessionHelper");
            Object obj = aClass.newInstance();
            Method forMethod = aClass.getDeclaredMethod("startTeamSession", new Class[]{Context.class, String.class});
            forMethod.setAccessible(true);
            forMethod.invoke(obj, mContext, teamId);
        } catch (Exception e) {
            Log.e("TeamError: ", e.toString());
        }

    }

    /**
     * Calls start(Context) on a newly constructed UnserviceableActivity object, so that class
     * needs an accessible no-argument constructor.
     */
    public static void startUnserviceable(Context mContext) {
        try {
            Class<?> aClass = Class.forName(packHead + ".main.activity.UnserviceableActivity" );
            Object obj = aClass.newInstance();
            Method forMethod = aClass.getDeclaredMethod("start", new Class[]{Context.class});
            forMethod.setAccessible(true);
            forMethod.invoke(obj, mContext);
        } catch (Exception e) {
            Log.e("UnserviceableError: ", e.toString());
        }
    }
}
