package com.norvarex.app1.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddFriendActivityTest extends AppTestBase {

    @Test
    public void searchOpensProfileOrShowsServerMsg() throws Exception {
        signIn("1002", "bob123");
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.contacts_input)).setText("13800000003");
        a.findViewById(R.id.contacts_action).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("account"));

        ((EditText) a.findViewById(R.id.contacts_input)).setText("nobody");
        a.findViewById(R.id.contacts_action).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
