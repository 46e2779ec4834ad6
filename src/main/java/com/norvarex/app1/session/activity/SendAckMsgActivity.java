/*
 * Lets the user type the text of an ack message and returns it to the activity that started this
 * screen for a result. An empty or whitespace-only entry shows the hint toast and keeps the screen
 * open. Otherwise the trimmed text goes back under "extra_content" with RESULT_OK.
 */
package com.norvarex.app1.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarex.app1.R;

/**
 * 编写已读回执消息: 返回 extra_content
 */
public class SendAckMsgActivity extends AppCompatActivity {

    public static void startForResult(Activity activity, String teamId, int requestCode) {
        Intent intent = new Intent(activity, SendAckMsgActivity.class);
        // The caller reads the reply in its onActivityResult under requestCode; leaving with Back
        // yields RESULT_CANCELED and no Intent.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ack_msg);
        final EditText content = findViewById(R.id.ack_msg_content);
        findViewById(R.id.ack_msg_send).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Checked after trim, so an entry of only spaces counts as empty.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, R.string.ack_msg_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("extra_content", text));
            finish();
        });
    }
}
