/*
 * Opens the about screen and checks that it shows version 1.02. It also checks that tapping the
 * login_bottom_update view copies text to the clipboard, which a toast confirms.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsVersionAndCopies() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.02", ((TextView) a.findViewById(R.id.version_no)).getText().toString());
        a.findViewById(R.id.login_bottom_update).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
