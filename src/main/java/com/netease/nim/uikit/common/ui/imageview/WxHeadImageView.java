/*
 * Loads circular avatar and team icons into a rounded image view with Glide. Each load path first
 * resolves a URL, either passed in directly, taken from a user record looked up by account, taken
 * from a message sender, or taken from a team. It then hands the URL to doLoadImage. That method
 * turns the URL into a square crop thumbnail, circle-crops the image, uses one drawable as both
 * placeholder and error image, and fixes the decode size. getAvatarCacheKey builds the same
 * thumbnail URL that loadAvatar requests at the default size.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class WxHeadImageView extends RoundImageView {
    // 头像通用尺寸
    public final static int DEFAULT_AVATAR_THUMB_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_max_size);

    // 通知栏头像尺寸
    public final static int DEFAULT_AVATAR_NOTIFICATION_ICON_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_notification_size);

    // 头像loading/default/fail图片
    public static final int DEFAULT_AVATAR_RES_ID = R.drawable.nim_avatar_default;

    public WxHeadImageView(Context context) {
        super(context);
    }

    public WxHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 对头像进行裁剪并根据原图/大/小图请求，返回所需的缓存key
     */
    public static String getAvatarCacheKey(String url) {
        // Builds the same URL that doLoadImage requests at the default thumb size, so it keys the
        // same cached image that loadAvatar loads.
        return makeAvatarThumbNosUrl(url, DEFAULT_AVATAR_THUMB_SIZE);
    }

    /**
     * 裁剪头像
     */
    private static String makeAvatarThumbNosUrl(String url, int edge) {
        // A null or empty URL passes through untouched, which leaves Glide with no image to load,
        // so the default drawable stays on screen.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A positive edge asks for a square crop of edge by edge pixels, so 100 gives a 100x100
        // crop; zero or a negative edge keeps the original URL.
        if (edge > 0) {
            return NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop, edge, edge);
        } else {
            return url;
        }
    }

    /**
     * 权值优先级： size > 0 > default
     */
    public void doLoadImage(String url, int defaultResId, int size) {
        url = makeAvatarThumbNosUrl(url, size);
        RequestOptions options = new RequestOptions().circleCrop().
                placeholder(defaultResId).
                error(defaultResId).
                override(size, size);
        // Uses the application context, so the request is tied to the application's lifecycle
        // rather than to the hosting screen's.
        Glide.with(getContext().getApplicationContext()).asBitmap().load(url).apply(options).into(this);
    }

    public void loadAvatar(String url) {
        doLoadImage(url, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadBuddyAvatar(String account) {
        // An unknown account gives a null user and so a null URL, which falls back to the default
        // avatar.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        String url = null;
        if (userInfo != null) {
            url = userInfo.getAvatar();
        }
        doLoadImage(url, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadBuddyAvatar(IMMessage message) {
        String account = message.getFromAccount();
        // For robot-type messages the attachment is cast to RobotAttachment; every other message
        // type keeps the sender's account.
        if (message.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            if (attachment.isRobotSend()) {
                // 如果是机器人发送过来的消息，则用机器人账号的头像
                account = attachment.getFromRobotAccount();
            }
        }
        loadBuddyAvatar(account);
    }

    public void loadBuddyAvatarNew(String account) {
        // Works the same as loadBuddyAvatar(String), except that the user record comes from
        // getUserInfoNew on the provider.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfoNew(account);
        String url = null;
        if (userInfo != null) {
            url = userInfo.getAvatar();
        }
        doLoadImage(url, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadTeamIconByTeam(Team t) {
        String url = null;
        if (t != null)
            url = t.getIcon();
        // A null team or a team without an icon shows the team drawable instead of the default
        // person avatar.
        doLoadImage(url, R.drawable.avatar_team, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void resetImageView() {
        // Drops the current bitmap, leaving the view empty until the next load call.
        setImageBitmap(null);
    }
}
