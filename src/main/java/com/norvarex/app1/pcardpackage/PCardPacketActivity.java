/*
 * Lets the user pick one friend and returns that friend's account, name and avatar as the activity
 * result. Friend accounts from FriendService are looked up through the UI kit's user info
 * provider. Friends with no user info there are left out. friends and the adapter rows are filled
 * together, so a tapped position indexes friends directly.
 */
package com.norvarex.app1.pcardpackage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片推荐: 选择一位好友, 返回 pCardId、pCardName、pCardImgHead
 */
public class PCardPacketActivity extends AppCompatActivity {

    private final List<UserInfo> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcard_packet);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
            // Skipping a friend in both lists at once keeps their positions in line.
            if (user != null) {
                friends.add(user);
                adapter.add(user.getName());
            }
        }
        ListView list = findViewById(R.id.pcard_friend_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UserInfo user = friends.get(position);
            // The name and avatar come from the provider's cached user info, so either may be null
            // in the result.
            setResult(RESULT_OK, new Intent()
                    .putExtra("pCardId", user.getAccount())
                    .putExtra("pCardName", user.getName())
                    .putExtra("pCardImgHead", user.getAvatar()));
            finish();
        });
    }
}
