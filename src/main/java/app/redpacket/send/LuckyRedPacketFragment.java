/*
 * Red packet form in the base random mode with the message field disabled. addParams puts the
 * message, or a default greeting when it is empty, under words, and success reports redType 1.
 */
package app.redpacket.send;

import android.content.Intent;

import java.util.Map;

public class LuckyRedPacketFragment extends GroupRedPacketFragment {
    @Override
    public void setupMode() {
        messageInput.setEnabled(false);
    }

    @Override
    public void addParams(Map<String, String> params) {
        String message = messageInput.getText().toString().equals("") ? "恭喜发财" : messageInput.getText().toString();

        params.put("words", message);
    }

    @Override
    public void putTypeExtra(Intent intent) {
        intent.putExtra("redType", 1);
    }
}
