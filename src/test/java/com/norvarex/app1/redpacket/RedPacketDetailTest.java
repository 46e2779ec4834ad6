/*
 * Checks the red-packet detail screen and its adapter's lucky badge. Two tests build a
 * RedPacketDetailAdapter directly, with claims of 2.00 and 1.00 and 2.00 marked as lucky. They
 * pass a row made for one position back as the convertView of another, so a recycled row must
 * reset its badge. The third test sends a two-share packet of 3 through the backend, lets 1002 and
 * 1003 take their shares, and opens RedPacketDetail for it.
 */
package com.norvarex.app1.redpacket;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.rest.Host;
import com.norvarex.app1.R;

import org.junit.Test;

import app.redpacket.RedPacketDetailAdapter;
import com.norvarex.app1.Entity.RedPacketDetailBean.DataBean.ListBean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

/** E7: who took how much of a packet, the luckiest share marked once all are taken. */
public class RedPacketDetailTest extends RedPacketFlow {

    /**
     * Builds one claim with only its amount and createtime set.
     */
    private static ListBean claim(String amount, int time) {
        ListBean b = new ListBean();
        b.amount = new BigDecimal(amount);
        b.createtime = time;
        return b;
    }

    private static RedPacketDetailAdapter luckyFirst() {
        RedPacketDetailAdapter adapter = new RedPacketDetailAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                Arrays.asList(claim("2.00", 100), claim("1.00", 200)));
        adapter.setLuckyAmount(new BigDecimal("2.00"));
        return adapter;
    }

    @Test
    public void luckyBadgeStaysWhenScrolledBackUp() {
        RedPacketDetailAdapter adapter = luckyFirst();
        // The row is first made for the 1.00 claim, with its badge hidden, then reused for the
        // 2.00 claim, which must show the badge again.
        View row = adapter.getView(0, adapter.getView(1, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_pack_item_lucky_layout).getVisibility());
    }

    @Test
    public void otherSortHidesTheRecycledBadge() {
        RedPacketDetailAdapter adapter = luckyFirst();
        View row = adapter.getView(0, null, null);
        // After setSortType(1), the row that showed the badge is reused for position 1 and must
        // hide it.
        adapter.setSortType(1);
        row = adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.red_pack_item_lucky_layout).getVisibility());
    }

    @Test
    public void listsTheTakersAndMarksTheLuckiest() throws Exception {
        signIn("1001", "alice123");
        // Gives a two-share packet of total 3 with the words 新年快乐 directly through the backend,
        // without going through the chat screens.
        JsonObject given = post("1001", Host.getApi_WalletGiveRed(), "type", "1", "recv_id", "100001", "password", "123456",
                "count", "2", "amount", "3", "rand", "1", "words", "新年快乐");
        String redId = given.getAsJsonObject("data").get("redid").getAsString();
        BigDecimal bob = post("1002", Host.getApi_WalletAcceptRed(), "redid", redId).getAsJsonObject("data").get("amount").getAsBigDecimal();
        BigDecimal carol = post("1003", Host.getApi_WalletAcceptRed(), "redid", redId).getAsJsonObject("data").get("amount").getAsBigDecimal();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetail.class).putExtra("redid", redId);
        RedPacketDetail detail = Robolectric.buildActivity(RedPacketDetail.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.red_detail_list);
        // The list fills only after the detail reply arrives.
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals("新年快乐", ((TextView) detail.findViewById(R.id.red_detail_words)).getText().toString());
        // The summary shows 2 of 2 shares taken and 3.00 of 3.00 paid out.
        assertEquals("已领取2/2个，共3.00/3.00USDT", ((TextView) detail.findViewById(R.id.red_detail_summary)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        BigDecimal[] shares = {bob, carol};
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, list);
            // Rows follow the order in which the shares were taken, with 1002's share first.
            assertEquals(shares[i] + "USDT", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
            // A row is marked when its share equals the larger of the two. With 1.20 and 1.80 only
            // the 1.80 row shows the badge, and equal shares of 1.50 would mark both rows.
            boolean luckiest = shares[i].compareTo(bob.max(carol)) == 0;
            assertEquals(luckiest ? View.VISIBLE : View.GONE, row.findViewById(R.id.red_pack_item_lucky_layout).getVisibility());
        }
    }
}
