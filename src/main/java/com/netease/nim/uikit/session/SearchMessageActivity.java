/*
 * Searches one session's history as the user types: start passes the session id and type as
 * extras, onCreate reads them back and wires the text field, and each edit runs search, whose
 * callback rewrites the shared results list that backs the ArrayAdapter.
 */
package com.netease.nim.uikit.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天记录: the text messages of one session that contain the typed text, oldest first.
 */
public class SearchMessageActivity extends UI {
    /**
     * Upper bound passed to searchMessageHistory for each query; matches beyond it are not listed.
     */
    private static final int SEARCH_LIMIT = 100;

    /** isTeamMember is the caller's flag; the search itself only needs the session. */
    public static void start(Context context, String sessionId, SessionTypeEnum sessionType, boolean isTeamMember) {
        // Only the two session extras are stored; their keys must match the ones onCreate reads.
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("sessionType", sessionType);
        context.startActivity(intent);
    }

    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * ArrayAdapter works on this same list, so clearing or adding here and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private final List<String> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_message_activity);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "搜索聊天记录";
        setToolBar(R.id.toolbar, options);
        sessionId = getIntent().getStringExtra("sessionId");
        // The enum was put in as a Serializable extra, so it comes back through
        // getSerializableExtra and a cast.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("sessionType");

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, results);
        ((ListView) findViewById(R.id.search_message_list)).setAdapter(adapter);
        ((android.widget.EditText) findViewById(R.id.search_message_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so each keystroke starts a new query.
                search(s.toString());
            }
        });
    }

    private void search(final String keyword) {
        // An empty box clears the list without querying.
        if (keyword.isEmpty()) {
            results.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // An empty message with time 0 serves only as the anchor that names the session to search;
        // its content is never shown.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class).searchMessageHistory(keyword, null, anchor, SEARCH_LIMIT)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        results.clear();
                        for (IMMessage m : messages) {
                            // Each row reads as "display name：content", with the full-width colon.
                            results.add(UserInfoHelper.getUserDisplayName(m.getFromAccount()) + "：" + m.getContent());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // A failed search leaves the previous results on screen.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }
}
