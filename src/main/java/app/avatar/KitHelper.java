/*
 * Holds the signed-in session and app-wide settings in static fields and loads avatar images with
 * Glide. The setters for the account, the context and the launching flag also push the value into
 * NimUIKit or AVChatKit, while the other setters only store it. The avatar loaders read the stored
 * context, so setAppContext must run before any of them.
 */
package app.avatar;

import android.content.Context;
import android.widget.ImageView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import app.avatar2.CircleCropTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class KitHelper {

    /**
     * Application context, stored so that this static field does not keep an Activity alive.
     */
    private static Context appContext;

    private static StatusBarNotificationConfig notificationConfig;

    private static String account;

    private static String token;

    private static String avatarUrl;

    private static String displayName;

    private static boolean mainTaskLaunching;

    /**
     * Resets only the four session values; appContext, notificationConfig and the launching flag
     * keep their values, and neither kit is told about the reset.
     */
    public static void clear() {
        account = null;
        token = null;
        avatarUrl = null;
        displayName = null;
    }

    public static String getAccount() {
        return account;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static String getAvatarUrl() {
        return avatarUrl;
    }

    public static String getDisplayName() {
        return displayName;
    }

    public static String getToken() {
        return token;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }

    /**
     * Keeps the local copy and both kits on the same account; loadUserAvatar looks up this
     * account.
     */
    public static void setAccount(String account) {
        KitHelper.account = account;
        NimUIKit.setAccount(account);
        AVChatKit.setAccount(account);
    }

    public static void setAppContext(Context appContext) {
        // Stores the application context, while AVChatKit receives the context exactly as it was
        // passed in.
        KitHelper.appContext = appContext.getApplicationContext();

        AVChatKit.setContext(appContext);
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        KitHelper.mainTaskLaunching = mainTaskLaunching;

        AVChatKit.setMainTaskLaunching(mainTaskLaunching);
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        KitHelper.notificationConfig = notificationConfig;
    }

    public static void setAvatarUrl(String avatarUrl) {
        KitHelper.avatarUrl = avatarUrl;
    }

    public static void setDisplayName(String displayName) {
        KitHelper.displayName = displayName;
    }

    public static void setToken(String token) {
        KitHelper.token = token;
    }

    /**
     * Looks up the stored account's user info and loads its avatar as a circular thumbnail. When
     * there is no info or no avatar, a null model is loaded, so Glide shows the default avatar set
     * as the placeholder and error drawable instead of leaving an older image in the view.
     */
    public static void loadUserAvatar(ImageView locationToImageView){
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(KitHelper.getAccount());
        RequestOptions options = new RequestOptions().centerCrop().placeholder(WxHeadImageView.DEFAULT_AVATAR_RES_ID).error(WxHeadImageView.DEFAULT_AVATAR_RES_ID).transform(new CircleCropTransform(appContext)).override(WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE, WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        if (userInfo != null && userInfo.getAvatar() != null) {
            Glide.with(KitHelper.getAppContext().getApplicationContext()).asBitmap()
                    .load(userInfo.getAvatar()).apply(options).into(locationToImageView);
        } else {
            Glide.with(KitHelper.getAppContext().getApplicationContext()).asBitmap().load((String) null).apply(options).into(locationToImageView);
        }
    }

    /**
     * Square, centre-cropped thumbnail of the given address, decoded at the default thumb size on
     * both sides, with the default avatar shown while loading or on failure.
     */
    public static void loadAvatarUrl(ImageView view, String url){
        RequestOptions options = new RequestOptions().centerCrop().placeholder(WxHeadImageView.DEFAULT_AVATAR_RES_ID).error(WxHeadImageView.DEFAULT_AVATAR_RES_ID).override(WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE, WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        Glide.with(KitHelper.getAppContext().getApplicationContext()).asBitmap()
                .load(url).apply(options).into(view);
    }

    /**
     * Same as loadAvatarUrl but adds the circle crop transform, for round avatars.
     */
    public static void loadCircleAvatarUrl(ImageView view, String url){
        RequestOptions options = new RequestOptions().centerCrop().placeholder(WxHeadImageView.DEFAULT_AVATAR_RES_ID).transform(new CircleCropTransform(appContext)).error(WxHeadImageView.DEFAULT_AVATAR_RES_ID).override(WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE, WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        Glide.with(KitHelper.getAppContext().getApplicationContext()).asBitmap()
                .load(url).apply(options).into(view);
    }

}
