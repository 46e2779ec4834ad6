/*
 * Red packet form that needs a message. passwordMode keeps the send button disabled until the
 * relabelled message field has text. addParams puts that text under words, and success reports
 * redType 2.
 */
package app.redpacket.send;

import android.content.Intent;

import com.norvarex.app1.R;

import java.util.Map;

public class PasswordRedPacketFragment extends GroupRedPacketFragment {
    @Override
    public void setupMode() {
        passwordMode = true;
        messageTitle.setText(getResources().getString(R.string.red_packet_table_message_password));
        messageInput.setHint(getResources().getString(R.string.red_packet_table_hint_password));
    }

    @Override
    public void addParams(Map<String, String> params) {
        params.put("words", messageInput.getText().toString());
    }

    @Override
    public void putTypeExtra(Intent intent) {
        intent.putExtra("redType", 2);
    }
}
