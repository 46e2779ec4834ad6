/*
 * Red packet form in fixed-amount mode. setupMode turns randomMode off, so the typed amount is per
 * packet and the total is amount times count, and it retitles the amount field. The message field
 * is disabled, words default to a greeting, and success reports redType 0.
 */
package app.redpacket.send;

import android.content.Intent;

import com.norvarex.app1.R;

import java.util.Map;

public class NormalRedPacketFragment extends GroupRedPacketFragment {
    @Override
    public void setupMode() {
        randomMode = false;
        totalMoneyTitle.setText(getResources().getString(R.string.red_packet_table_money_title_normal));
        messageInput.setEnabled(false);
    }

    @Override
    public void addParams(Map<String, String> params) {
        String message = messageInput.getText().toString().equals("") ? "恭喜发财" : messageInput.getText().toString();
        params.put("words", message);
    }

    @Override
    public void putTypeExtra(Intent intent) {
        intent.putExtra("redType", 0);
    }
}
