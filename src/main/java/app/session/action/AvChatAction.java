/*
 * Input-panel action that starts an outgoing audio or video call to the current session's account.
 * The call type given at construction picks both the icon and the label. onClick places the call
 * only when the network is available and shows a toast otherwise.
 */
package app.session.action;

import com.norvarex.app1.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AvChatAction extends BaseAction {

    private AVChatType callType;

    public AvChatAction(AVChatType callType) {
        // Any type other than AUDIO gets the video icon and label.
        super(callType == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector :
                R.drawable.message_plus_video_chat_selector, callType == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.callType = callType;
    }

    public void startCall(AVChatType type) {
        // Passes the peer's display name and the call type's integer value to the call kit.
        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), type.getValue(), 1);
    }

    @Override
    public void onClick() {
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startCall(callType);
        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }
}
