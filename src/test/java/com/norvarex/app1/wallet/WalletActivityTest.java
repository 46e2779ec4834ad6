/*
 * Tests the wallet screen. Its list adapter must not carry a recycled row's amount over into
 * another bill, and after real transfers through the stub server the screen shows the balance and
 * the bills, newest first. The transfers are made with direct API posts, so only the wallet's
 * display is under test.
 */
package com.norvarex.app1.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.rest.Host;
import com.norvarex.app1.R;
import com.norvarex.app1.redpacket.RedPacketFlow;

import org.junit.Test;

import app.wallet.WalletAdapter;
import com.norvarex.app1.Entity.WalletBean;
import java.math.BigDecimal;
import java.util.Arrays;
import org.robolectric.Robolectric;

/** E9: the wallet shows the balance and the bills, newest first. */
public class WalletActivityTest extends RedPacketFlow {

    /**
     * Builds a bill with only its type and amount set; the other fields keep their defaults.
     */
    private static WalletBean.DataBean bill(int type, String amount) {
        WalletBean.DataBean b = new WalletBean.DataBean();
        b.type = type;
        b.amount = new BigDecimal(amount);
        return b;
    }

    @Test
    public void transferRowShowsItsOwnAmount() {
        WalletAdapter adapter = new WalletAdapter(Arrays.asList(bill(3, "0.50"), bill(2, "8.00")),
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // Row 0's view is passed back as the recycled view for row 1, which must show its own 8.00
        // and not 0.50.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("8.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void showsBalanceAndBills() throws Exception {
        signIn("1001", "alice123");
        // Bob sends Alice a single packet of 2 using his own pay password, and she accepts it on
        // the next line.
        String redId = post("1002", Host.getApi_WalletGiveRed(), "type", "0", "recv_id", "1001", "password", "654321",
                "count", "1", "amount", "2", "rand", "0", "words", "hi").getAsJsonObject("data").get("redid").getAsString();
        post("1001", Host.getApi_WalletAcceptRed(), "redid", redId);
        // Alice then sends Bob 0.5, so she has one receive bill and one send bill.
        post("1001", Host.getApi_WalletGiveRed(), "type", "0", "recv_id", "1002", "password", "123456",
                "count", "1", "amount", "0.5", "rand", "0", "words", "");

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ListView bills = wallet.findViewById(R.id.wallet_list);
        TextView balance = wallet.findViewById(R.id.wallet_balance);
        // the balance and the bills come in two replies, in either order
        waitFor(() -> bills.getAdapter().getCount() == 2 && balance.length() > 0);
        // 500.00 plus the 2 received minus the 0.50 sent gives 501.50.
        assertEquals("¥501.50", balance.getText().toString());
        // Position 0 is the newest bill, the 0.50 Alice sent last.
        View newest = bills.getAdapter().getView(0, null, bills);
        assertEquals("发红包", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-0.50", ((TextView) newest.findViewById(R.id.tv_amount)).getText().toString());
        View oldest = bills.getAdapter().getView(1, null, bills);
        assertEquals("收红包", ((TextView) oldest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+2.00", ((TextView) oldest.findViewById(R.id.tv_amount)).getText().toString());
    }
}
