/*
 * Opens the moments screen as account 1002 and waits until the list adapter is set. It then checks
 * that the list holds two moments, newest first: the top row is another account's post, and the
 * older one has a single image summarised as [图片×1] in its content.
 */
package com.norvarex.app1.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class MomentsActivityTest extends AppTestBase {

    @Test
    public void listsOwnAndFriendsMomentsNewestFirst() throws Exception {
        signIn("1002", "bob123");
        MomentsActivity a = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.contacts_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertTrue(((Map<?, ?>) list.getItemAtPosition(0)).get("name").toString().startsWith("Alice"));
        assertTrue(((Map<?, ?>) list.getItemAtPosition(1)).get("content").toString().contains("[图片×1]"));
    }
}
