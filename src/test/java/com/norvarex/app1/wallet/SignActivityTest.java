/*
 * Covers the daily check-in. The profile list's 签到 row shows a tip, tapping that row starts
 * SignActivity, and checking in credits one point, disables the button and clears the tip. The row
 * helpers look the row up by title each time rather than keep an index. A separate test binds one
 * calendar cell twice to check that rebinding resets the signed mark.
 */
package com.norvarex.app1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.rest.Host;
import com.norvarex.app1.Entity.SignDateBean;
import com.norvarex.app1.R;
import com.norvarex.app1.main.fragment.ProfileSubFragment;
import com.norvarex.app1.redpacket.RedPacketFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.sign.SignDateAdapter;
import chat.client.app.main.model.SettingItem;

/** E10, B2: check in once a day from the profile's 签到 row; the row's tip goes away. */
public class SignActivityTest extends RedPacketFlow {

    /**
     * Index of the 签到 row, or -1 when the list has no such row yet.
     */
    private static int signRow(ListView rows) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("签到".equals(((SettingItem) rows.getAdapter().getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    /**
     * Returns null while the row is missing, so waitFor can poll before the list is filled.
     */
    private static String tip(ListView rows) {
        int i = signRow(rows);
        return i < 0 ? null : ((SettingItem) rows.getAdapter().getItem(i)).getDetail();
    }

    @Test
    public void recycledCellDropsItsSignedMark() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two beans with different sign state, bound one after the other into the same holder as a
        // recycled view would be.
        SignDateAdapter adapter = new SignDateAdapter(new RecyclerView(host), R.layout.sign_date_item,
                Arrays.asList(new SignDateBean(1), new SignDateBean(0, "5")));
        BaseViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        // After the rebind to the second bean, the mark from the first bind must not stay visible.
        assertNotEquals(android.view.View.VISIBLE, cell.getView(R.id.sign_check_date_is_sign).getVisibility());
    }

    @Test
    public void checksInOnceADayAndClearsTheProfileTip() throws Exception {
        signIn("1001", "alice123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileSubFragment()).commitNow();
        ListView rows = host.findViewById(R.id.settings_listview);
        // The tip appears later, so the test waits for it before tapping the row.
        waitFor(() -> tip(rows) != null && tip(rows).startsWith("今天签到可得1个积分"));

        rows.performItemClick(null, signRow(rows), 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, started).setup().get();
        Button button = sign.findViewById(R.id.sign_button);
        waitFor(button::isEnabled);
        button.performClick();
        waitFor(() -> "签到成功，获得1个积分".equals(ShadowToast.getTextOfLatestToast()) && !button.isEnabled());

        // The profile list was not reopened, so its tip must clear by itself once the check-in
        // succeeds.
        waitFor(() -> tip(rows).isEmpty());
        assertEquals("今日已签到", button.getText().toString());
        // 500.00 plus the one point earned gives 501.00.
        assertEquals("501.00", balance("1001"));
        // A second check-in on the same day is refused by the server.
        assertEquals("今天已签到", post("1001", Host.getApi_SignGlobalSign()).get("msg").getAsString());
    }
}
