/*
 * Drives the security settings screen for signed-in account 1001, and then the block-list screen
 * it leads to, clicking rows by position and reading each launched screen from the activity's
 * shadow. Account 1003 is put on the block list first, so the block-list screen has a row to
 * check.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Switch;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.BlackListActivity;
import com.norvarex.app1.contact.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.friend.FriendService;

import app.avatar.core.settings.model.SecurityItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecurityActivityTest extends AppTestBase {

    @Test
    public void rowsOpenPasswordAndBlackList() throws Exception {
        StubServer.registerUser("1003", "Carol", "nim-carol");
        signIn("1001", "alice123");
        NIMClient.getService(FriendService.class).addToBlackList("1003");
        SecurityActivity a = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ListView list = a.findViewById(R.id.settings_listview);
        // populateItems lays the rows out, so that getChildAt below returns real row views to
        // click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((Switch) list.getChildAt(2)).performClick();
        assertTrue(((SecurityItem) list.getItemAtPosition(2)).isChecked());
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(BlackListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        BlackListActivity b = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView black = b.findViewById(R.id.contacts_list);
        // Block-list rows follow the order of the service's list, so the row for 1003 sits at that
        // list's index and shows the display name registered for the account.
        int carol = NIMClient.getService(FriendService.class).getBlackList().indexOf("1003");
        assertEquals("Carol", black.getItemAtPosition(carol));
        shadowOf(black).performItemClick(carol);
        assertEquals("1003", shadowOf(b).getNextStartedActivity().getStringExtra("account"));
        // Takes 1003 back off the block list, leaving the list as the test found it.
        NIMClient.getService(FriendService.class).removeFromBlackList("1003");
    }
}
