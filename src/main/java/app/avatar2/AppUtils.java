/*
 * Gathers stateless helpers for distance, pixel density and timestamp formatting, plus two
 * stateful pieces. calcDistance returns whole metres, which formatDistance turns into an "m" or
 * "km" label, and the timestamp helpers expect seconds since the epoch as text. isFastClick keeps
 * the time of the last accepted call in a static field shared by every caller. loadAllSettings
 * posts a request for server settings and, when the response arrives, writes its fields into
 * static flags held by AppConstant, AppConfig, MainTabFragment and TeamMessageFragment.
 */
package app.avatar2;

import android.content.Context;
import android.util.Log;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.Entity.AllSettingBean;
import com.netease.nim.uikit.AppConfig;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.utils.net.HttpListener;
import com.netease.nim.uikit.utils.net.OkUtil;

import app.avatar.KitHelper;
import app.chat.core.home.fragment.MainTabFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * Time in milliseconds of the last call isFastClick let through; it starts at 0, so the first
     * call always passes.
     */
    private static long lastCallTime = 0;
    /**
     * Kilometres, so the haversine result in calcDistance comes out in kilometres before the
     * conversion to metres.
     */
    private static final double earthRadius = 6378.137;//地球半径

    /**
     * 格式化距离（单位：km）
     */
    public static String formatDistance(double distance) {
        // The input is handled as metres: below 1000 it is truncated to whole metres (999.9 gives
        // "999m"), below 10000 it shows two decimals (1234.5 gives "1.23km"), and above that one
        // decimal (12345 gives "12.3km"). String.format uses the default locale, so the decimal
        // separator can differ.
        String distanceStr;
        if (distance < 1000) {
            distanceStr = (int) distance + "m";
        } else if (distance >= 1000 && distance < 10000) {
            distanceStr = String.format("%.2f", distance / 1000) + "km";
        } else {
            distanceStr = String.format("%.1f", distance / 1000) + "km";
        }
        return distanceStr;
    }

    public static double calcDistance(double fromLat, double fromLon, double toLat, double toLon) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle before it is scaled by the earth radius.
        double radLat1 = toRadians(fromLat);
        double radLat2 = toRadians(toLat);
        double a = radLat1 - radLat2;
        double b = toRadians(fromLon) - toRadians(toLon);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * earthRadius;
        // Math.round yields a long and the division by 10 is integer division, so the km value
        // becomes whole metres: 1.23456 km gives 12345.6, rounded to 12346, then 1234, returned as
        // 1234.0.
        s = Math.round(s * 10000d) / 10;
        return s;
    }

    /**
     * 角度转弧度
     */
    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0D;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which gives 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 时间戳格式化
     */
    public static String formatTimestamp(String time) {
        String result = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // time is seconds since the epoch, hence the factor 1000. A null or non-numeric value
            // throws inside the try, and the method then returns an empty string. The output uses
            // the device's default time zone.
            Date d = new Date();
            d.setTime(Long.parseLong(time) * 1000);
            result = simpleDateFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //获取应用名称
    public static synchronized String getAppName(Context context) {
        try {
            // labelRes is the resource id of the application label. When the label isn't a
            // resource it can be 0 and getString throws, so the method then returns null like any
            // other failure.
            int labelId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String timeAgo(String time) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        Date date = new Date();
        // time is in seconds. Unlike in formatTimestamp, a non-numeric value isn't caught here, so
        // the exception reaches the caller.
        date.setTime(Long.parseLong(time) * 1000);
        String result = "";
        long diff = curDate.getTime() - date.getTime();
        // Integer division truncates. For example, 125 s gives hour 0 and minute 2, so "2m前"; 90
        // minutes gives "1h前"; 50 hours gives day 2, so "2d前". Anything under a full minute gives
        // "刚刚".
        long hour = diff / 1000 / 3600;
        long day = hour / 24;
        if (hour < 1) {//小于1小时
            long minute = diff % (1000 * 3600) / 1000 / 60;
            if (minute == 0) {
                result = "刚刚";
            } else {
                result = minute + "m前";
            }

        } else {
            if (hour >= 24) {//x天前
                result = day + "d前";
            } else {
                result = hour + "h前";
            }
        }
        return result;
    }

    public static boolean isFastClick() {
        long curCallTime = Calendar.getInstance().getTimeInMillis();
        long interval = curCallTime - lastCallTime;
        // A call within 800 ms of the last accepted one counts as a fast click. lastCallTime isn't
        // updated then, so a burst is measured from its last accepted call: accepted at 1000,
        // calls at 1500 and 1900 return true, then false. An interval of 0 or less falls through
        // and resets the timestamp.
        if (0 < interval && interval < 800) {
            return true;
        }
        lastCallTime = curCallTime;
        return false;
    }

    public static int px2dp(Context context, float pxValue) {
        // Inverse of dp2px with the same half-up rounding: 28px at density 2.75 is 10.18, plus
        // 0.5, cast to 10.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static void loadAllSettings(){
        Map<String, String> headParam = new HashMap<>();
        headParam.put("uid", KitHelper.getAccount());
        headParam.put("os", "android");
        headParam.put("v", "1.02");
        SignUtil.genParams(headParam);
        // The callback runs later. Until then every flag below keeps its current value, and each
        // one changes only when its field in the response is non-null.
        OkUtil.getInstance().post(Host.getUserIsNormal(), headParam, AllSettingBean.class, new HttpListener() {

            @Override
            public void result(Object obj) {
                if (obj != null) {
                    AllSettingBean result = (AllSettingBean) obj;

                    // This is parsed before everything else and isn't guarded, so a null or
                    // non-numeric version throws and none of the later settings are applied.
                    AppConstant.AppVersion = Double.parseDouble(result.getAppversion());

                    //客服链接获取
                    if (result.getServicer() != null) {
                        // An absent link is stored as an empty string rather than null.
                        MainTabFragment.servicer = result.getServicer();
                    } else {
                        MainTabFragment.servicer = "";
                    }

                    //红包
                    if (result.getRedpacket() != null) {
                        // Any non-null value switches the red packet entry off, and the value
                        // itself isn't read. The same holds for SHOW_PERSON_CARD and
                        // SHOW_BURN_AFTER_READ below.
                        AppConstant.SHOW_RED_PACKET = false;
                    }
                    //全局签到
                    if (result.getGlobalsign() != null) {
                        // Flags of this form are true only when the server sends exactly 1; any
                        // other number turns them off.
                        AppConstant.SHOW_SIGN = result.getGlobalsign() == 1;
                    }
                    //钱包锁定
                    if (result.getMoney() != null) {
                        AppConstant.SHOW_STORED = result.getMoney() == 1;
                    }
                    //发现列表显隐
                    if (result.getDiscover() != null) {
                        AppConstant.SHOW_FIND = result.getDiscover() == 1;
                    }
                    //浏览器显隐
                    if (result.getExplorer() != null) {
                        AppConstant.SHOW_EXPLORER = result.getExplorer() == 1;
                    }
                    //钱包显隐模块
                    if (result.getWallet() != null) {
                        AppConstant.SHOW_WALLET = result.getWallet() == 1;
                    }
                    //个人名片
                    if (result.getTeaminfo() != null) {
                        AppConstant.SHOW_PERSON_CARD = false;
                    }
                    //退出群聊
                    if (result.getTeamout() != null) {
                        AppConstant.SHOW_QUIT_TEAM = result.getTeamout() == 1;
                    }
                    //一键提现
                    if (result.getBank() != null) {
                        // Assigned as received, without the == 1 comparison that the other flags
                        // use.
                        AppConstant.SHOW_ALL_CASH_OUT = result.getBank();
                    }
                    //提现
                    if (result.getBankget() != null) {
                        AppConstant.SHOW_CASH = result.getBankget() == 1;
                    }
                    //新成员邀请通知
                    if (result.getIntviteMemberNotifiction() != null) {
                        AppConstant.SHOW_INVITE_MEMBER_NOTIFICATION = result.getIntviteMemberNotifiction() == 1;
                    }
                    //踢人通知
                    if (result.getKickMemberNotifiction() != null) {
                        AppConstant.SHOW_KICK_MEMBER_NOTIFICATION = result.getKickMemberNotifiction() == 1;
                    }
                    //禁言设置
                    if (result.getIsspeakingtime() != null) {
                        AppConfig.LIMIT_SPEAK = result.getIsspeakingtime() == 1;
                    }
                    //发言识别时间间隔
                    if (result.getSpeakingspace() != null) {
                        try {
                            // The server gives seconds, so "5" becomes 5000 ms. A value that isn't
                            // a whole number is logged, and MUTE_DELAY keeps its previous value.
                            TeamMessageFragment.MUTE_DELAY = Long.parseLong(result.getSpeakingspace()) * 1000;
                        } catch (Exception e) {
                            Log.e("loginErr: ", "初始化异常：发言时间间隔设置有误!");
                        }
                    }
                    //暂未使用的设置项
                    result.getTimespace();
                    result.getIseveryman();
                    result.getEveryonecount();
                    //发现朋友圈
                    if (result.getMoments() != null) {
                        AppConstant.SHOW_FIND_MOMENT = result.getMoments() == 1;
                    }
                    result.getCreateteam();
                    result.getAddfriend();
                    //是否显示扫一扫
                    if (result.getScanSwitch() != null) {
                        AppConstant.SHOW_FIND_SCAN = result.getScanSwitch() == 1;
                    }
                    //是否显示阅后即焚
                    if (result.getBurnAfterReadingSwitch() != null) {
                        AppConstant.SHOW_BURN_AFTER_READ = false;
                    }
                }
            }

            @Override
            public void error(String msg) {
                // Failures are only logged; no flag is changed.
                Log.e("LogoutFailure: ", msg);
            }
        });
    }

}
