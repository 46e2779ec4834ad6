// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.activity): the chat screen shell: a toolbar titled with the
// session and its MessageFragment; results of the actions' requests go to the fragment.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

public abstract class BaseMessageActivity extends UI {
    static final String EXTRA_BACK_TO_CLASS = "backToClass";
    protected String sessionId;
    private MessageFragment messageFragment;

    protected abstract MessageFragment createFragment();

    protected abstract String getSessionTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uikit_message_activity);
        sessionId = getIntent().getStringExtra(MessageFragment.EXTRA_ACCOUNT);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = getSessionTitle();
        setToolBar(R.id.toolbar, options);

        messageFragment = createFragment();
        messageFragment.setArguments(getIntent().getExtras());
        messageFragment.setContainerId(R.id.uikit_message_fragment_container);
        switchFragmentContent(messageFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        messageFragment.onActivityResult(requestCode, resultCode, data);
    }

    /** The open chat's fragment; its container (activity, session, proxy) is what the actions get. */
    public MessageFragment getMessageFragment() {
        return messageFragment;
    }

    @Override
    public void onBackPressed() {
        Class<?> backTo = (Class<?>) getIntent().getSerializableExtra(EXTRA_BACK_TO_CLASS);
        if (backTo != null) {
            Intent intent = new Intent(this, backTo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
