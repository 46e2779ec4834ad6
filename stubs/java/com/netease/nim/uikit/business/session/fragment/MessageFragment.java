// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.fragment): the chat of one session: its messages from the IM
// SDK (new ones, sent or received, added as they come), a text box that sends text, and the customization's "more" actions.
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment implements ModuleProxy {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CUSTOMIZATION = "customization";
    public static final String EXTRA_ANCHOR = "anchor";
    private static final int HISTORY_LIMIT = 100;

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private Container container;
    private List<BaseAction> actions = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView listView;
    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uikit_message_fragment, parent, false);
        Bundle args = getArguments();
        sessionId = args.getString(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) args.getSerializable(EXTRA_TYPE);
        container = new Container(getActivity(), sessionId, sessionType, this);

        adapter = new MsgAdapter(container);
        listView = root.findViewById(R.id.uikit_message_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);

        editText = root.findViewById(R.id.uikit_message_edit);
        root.findViewById(R.id.uikit_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    editText.setText("");
                }
            }
        });

        SessionCustomization customization = (SessionCustomization) args.getSerializable(EXTRA_CUSTOMIZATION);
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }
        LinearLayout actionsLayout = root.findViewById(R.id.uikit_message_actions);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container, i);
            Button button = new Button(getActivity());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button);
        }

        registerObservers(true);
        loadHistory((IMMessage) args.getSerializable(EXTRA_ANCHOR));
        return root;
    }

    @Override
    public void onDestroyView() {
        registerObservers(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This stub only clears the unread count. UIKit also calls setChattingAccount for this
        // session, so while the chat is open the SDK keeps it read and posts no notification for
        // it; this stub never sets a chatting account.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    /** The newest messages of the session, oldest first; scrolls to anchor when it is among them. */
    private void loadHistory(final IMMessage anchor) {
        IMMessage newest = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(newest, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        for (IMMessage m : messages) {
                            addOrUpdate(m);
                        }
                        int at = anchor == null ? -1 : adapter.indexOf(anchor);
                        listView.scrollToPosition(at >= 0 ? at : Math.max(0, adapter.getItemCount() - 1));
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** The open chat (activity, session, proxy): what the actions and the list's rows get. */
    public Container getContainer() {
        return container;
    }

    /** Sends through the IM SDK and shows the message at once. */
    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addOrUpdate(message);
        return true;
    }

    /** Hands a result to the action whose makeRequestCode made the request code; only RESULT_OK results go on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private boolean isMine(IMMessage m) {
        return sessionId.equals(m.getSessionId()) && sessionType == m.getSessionType();
    }

    private void addOrUpdate(IMMessage m) {
        if (adapter == null || !isMine(m)) {
            return;
        }
        int i = adapter.indexOf(m);
        if (i >= 0) {
            adapter.getData().set(i, m);
            adapter.notifyItemChanged(i);
        } else {
            adapter.getData().add(m);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                addOrUpdate(m);
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            addOrUpdate(message);
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (sessionId.equals(account)) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingObserver, register);
        service.observeMsgStatus(statusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, register);
    }
}
