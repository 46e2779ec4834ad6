// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.recent.holder): one row of the recent-sessions list: avatar, name and
// last message. A tap on a one-to-one row's avatar posts UserInfoBean (the app's addition) on EventBus.
package com.netease.nim.uikit.business.recent.holder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import org.greenrobot.eventbus.EventBus;

public class CommonRecentViewHolder {
    /** The app's event: the user whose avatar was tapped in the recent list. */
    public static class UserInfoBean {
        private final String account;

        public UserInfoBean(String account) {
            this.account = account;
        }

        public String getAccount() {
            return account;
        }
    }

    private final WxHeadImageView avatar;
    private final TextView nameText;
    private final TextView contentText;
    private final TextView unreadText;

    public CommonRecentViewHolder(View row) {
        avatar = row.findViewById(R.id.uikit_recent_avatar);
        nameText = row.findViewById(R.id.uikit_recent_name);
        contentText = row.findViewById(R.id.uikit_recent_content);
        unreadText = row.findViewById(R.id.uikit_recent_unread);
    }

    public void bind(final RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
            avatar.loadTeamIconByTeam(team);
            nameText.setText(team == null ? recent.getContactId() : team.getName());
            avatar.setOnClickListener(null);
            avatar.setClickable(false);
        } else {
            avatar.loadBuddyAvatar(recent.getContactId());
            nameText.setText(UserInfoHelper.getUserDisplayName(recent.getContactId()));
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new UserInfoBean(recent.getContactId()));
                }
            });
        }
        contentText.setText(recent.getContent());
        unreadText.setText(recent.getUnreadCount() > 0 ? String.valueOf(recent.getUnreadCount()) : "");
    }
}
