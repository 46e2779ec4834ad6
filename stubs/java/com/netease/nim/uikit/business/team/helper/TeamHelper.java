// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.team.helper): team-creation helpers.
package com.netease.nim.uikit.business.team.helper;

import android.content.Context;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamHelper {
    /** Friends to invite into a new team of teamCapacity members, memberAccounts (may be null) already in it. */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择联系人";
        option.multi = true;
        option.alreadySelectedAccounts = memberAccounts;
        option.maxSelectNum = teamCapacity - (memberAccounts == null ? 0 : memberAccounts.size());
        option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        return option;
    }

    /** Tells which invited users could not join because they are in too many teams. */
    public static void onMemberTeamNumOverrun(List<String> failedAccounts, Context context) {
        StringBuilder names = new StringBuilder();
        for (String account : failedAccounts) {
            if (names.length() > 0) names.append("、");
            names.append(UserInfoHelper.getUserDisplayName(account));
        }
        ToastHelper.showToast(context, "邀请失败，以下成员加入的群数量已达上限：" + names);
    }
}
