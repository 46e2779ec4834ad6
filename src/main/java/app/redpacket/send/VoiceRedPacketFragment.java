/*
 * Red packet form like the password kind: passwordMode is on and the message field is relabelled,
 * but what can be typed there is limited. addParams puts the text under words, and success reports
 * redType 3.
 */
package app.redpacket.send;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;

import com.norvarex.app1.R;
import com.norvarex.app1.login.LoginActivity;

import java.util.Map;

public class VoiceRedPacketFragment extends GroupRedPacketFragment {
    @Override
    public void setupMode() {
        passwordMode = true;
        messageTitle.setText(getResources().getString(R.string.red_packet_table_message_password_voice));
        messageInput.setHint(getResources().getString(R.string.red_packet_table_hint_password_voice));
        // An insertion is kept only if each of its characters is an ASCII comma, a full-width
        // comma or passes LoginActivity.isAllowedChar. One failing character makes the filter
        // return "", which drops the whole insertion, while null keeps it unchanged. setFilters
        // replaces any earlier filters, and the length filter caps the field at 18 characters.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!String.valueOf(source.charAt(i)).equals(",") &&
                            !String.valueOf(source.charAt(i)).equals("，") &&
                            !LoginActivity.isAllowedChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        messageInput.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(18)});
    }

    @Override
    public void addParams(Map<String, String> params) {
        params.put("words", messageInput.getText().toString());
    }

    @Override
    public void putTypeExtra(Intent intent) {
        intent.putExtra("redType", 3);
    }

}
