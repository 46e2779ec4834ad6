/*
 * Shows the profile of the account named in the launching intent and lets the viewer act on it:
 * add or remove the friend, open a chat, blacklist or mute the account, pin its recent-contact
 * entry, search or clear local history, send a clear command, copy the account id and edit the
 * alias. onCreate reads the intent extras and takes a blocking snapshot of recent contacts. It
 * then binds views and listeners in findViews, registers a contact observer and a mute observer,
 * and posts a user-detail request to the app server. Each onResume reloads the avatar and profile
 * fields; for someone else's profile it then reads blacklist and notify state from the friend
 * service and either updates the switches or inflates them. updateFriendViews is the shared step
 * that sets every friend-dependent row from the friend service, and the contact observer, the
 * add-friend callback and updateToggleView all call it.
 */
package com.norvarex.app1.contact.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.Entity.LoginBean;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.viewholder.MomentsRecentAdapter;
import com.norvarex.app1.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyEditDialog;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.complaint.ReportActivity;
import com.netease.nim.uikit.entity.RefreshEvent;
import com.netease.nim.uikit.extension.ClearMemberAttachment;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nim.uikit.session.SearchMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.avatar.KitHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Extends the UI kit's UI activity; findView, setToolBar, toast and isDestroyedCompatible are used
 * here without being defined in this class, so they are inherited from that base.
 */
public class UserProfileActivity extends UI {

    private final static String TAG = UserProfileActivity.class.getSimpleName();
    private final boolean enableFlag = false;
    private TextView clearRecordView;
    private SwitchButton topSwitch;
    private LinearLayout topLayout;
    /**
     * Recent-contact entry whose contact id equals account, picked in findViews from
     * recentContacts. It stays null when no recent session with this account exists. The pin
     * switch reads and flips tag bit 1L on it.
     */
    private RecentContact recentContact;
    /**
     * Blocking snapshot from queryRecentContactsBlock taken in onCreate; findViews iterates it, so
     * it must be assigned before findViews runs.
     */
    private List<RecentContact> recentContacts;
    private WxHeadImageView headImageView;
    private TextView nameView;
    private ImageView genderView;
    private TextView accountView;
    private RelativeLayout birthdayLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout aliasLayout;
    private RelativeLayout userIdLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout clearLayout;
    private TextView nickView;
    private TextView birthdayView;
    private TextView phoneView;
    private TextView emailView;
    private TextView signatureView;
    private TextView addBuddyView;
    private ConstraintLayout beginChatLayout;
    private TextView removeBuddyView;
    /**
     * Target account from the "account" extra, and the key passed to every friend, message and
     * server call here. muteListObserver calls account.equals on it directly, so the activity
     * expects that extra to be present.
     */
    private String account;     // userid
    private TextView userIdView;
    private RecyclerView recyclerView;
    /**
     * Built in loadUserDetail's response only when the server returns code 0 and a non-empty album
     * list; otherwise it keeps its previous value.
     */
    private MomentsRecentAdapter momentsAdapter;

    /**
     * Container for the inflated switch rows; addToggleItemView appends one row per call, so rows
     * appear in the order of the calls.
     */
    private ViewGroup toggleLayout;

    /**
     * Both keys double as the switch buttons' view tags and as toggleStates keys; toggleListener
     * tells the two switches apart only by this tag.
     */
    private final String blackListKey = "black_list";
    private final String msgNoticeKey = "msg_notice";
    /**
     * Stays null unless AppConstant.SHOW_DELETE_FRIEND was true when addToggleItems ran;
     * updateToggleView checks for null before touching it.
     */
    private SwitchButton blackListSwitch;
    private SwitchButton msgNoticeSwitch;
    /**
     * Created lazily by the first addToggleItemView call. updateStateMap only overwrites keys
     * already put there, so it never adds an entry for a switch that was not inflated.
     */
    private Map<String, Boolean> toggleStates;    // 开关状态

    /**
     * Written by updateFriendViews from the friend service; findViews reads it to decide whether
     * the pin row is shown.
     */
    private boolean isFriend = false;
    /**
     * Defaults to true when the "isP2P" extra is absent. When false, findViews hides the search
     * and clear rows; updateFriendViews later sets those rows' visibility again from friendship
     * alone.
     */
    private boolean isP2PEnabled = true;

    /**
     * The notice switch shows the inverse of the mute flag: muted means notifications off. Only a
     * change for this profile's account counts, and only while the switch exists.
     */
    public Observer<MuteListChangedNotify> muteListObserver = new Observer<MuteListChangedNotify>() {
        @Override
        public void onEvent(MuteListChangedNotify muteListChangedNotify) {
            if (msgNoticeSwitch != null && account.equals(muteListChangedNotify.getAccount())) {
                setToggleBtn(msgNoticeSwitch, !muteListChangedNotify.isMute());
            }
        }
    };

    /**
     * Every friend add, update, delete or blacklist change re-runs updateFriendViews, whatever
     * accounts the list holds. The list is not needed, because visibility is recomputed from the
     * friend service.
     */
    public ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateFriendViews();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateFriendViews();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateFriendViews();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateFriendViews();
        }
    };

    /**
     * Order matters here. account must be read before initActionbar and findViews, which compare
     * it with the logged-in account and write it into the id row. recentContacts must be queried
     * before findViews iterates it. Observers are registered only after the views they update
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);

        // The toolbar title comes from the user_profile string; the right-side clickable text is
        // set afterwards in initActionbar.
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.user_profile;
        setToolBar(R.id.toolbar, options);

        account = getIntent().getStringExtra("account");
        isP2PEnabled = getIntent().getBooleanExtra("isP2P", true);

        initActionbar();

        // The recent-contact query runs synchronously on the calling thread, before any view is
        // bound.
        recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();

        findViews();

        registerObservers(true);

        loadUserDetail();
    }

    /**
     * Posts user_id, os and v, after passing the map through SignUtil.genParams, to the
     * user-detail endpoint, and parses the reply as a LoginBean. The reply is used only to build
     * momentsAdapter from the user's last album list. A transport failure lands in the empty
     * onError and changes nothing.
     */
    private void loadUserDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", account);
        map.put("os", "android");
        map.put("v", "1.02");
        SignUtil.genParams(map);
        // 提交表单请求
        OkHttpUtils.post().url(Host.getApi_UserDetail()).params(map).build()
                .execute(new JsonCallback<LoginBean>() {

                    @Override
                    public void onResponse(LoginBean bean) {
                        // Only code 0 counts as success. Any other code, like onError, builds
                        // no adapter.
                        if (bean.getCode() == 0) {
                            // Both a null and an empty album list are skipped, so the adapter is
                            // only built on a list with at least one item.
                            if (bean.getData().getUserLastAlbum() != null && !bean.getData().getUserLastAlbum().isEmpty()) {
                                momentsAdapter =
                                        new MomentsRecentAdapter(R.layout.item_moments_recent, bean.getData().getUserLastAlbum());
                            }
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Passing false unregisters the same observer objects that were registered in onCreate, so the
     * SDK stops calling into the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * Runs on first start and on every return to the foreground, so profile fields, switches and
     * friend rows are re-read from the SDK each time rather than kept from an earlier pass.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 刷新
        refreshView();
        // 开关状态同步
        updateToggleView();
    }

    /**
     * The right toolbar text depends on whose profile this is. The viewer's own account shows edit
     * and opens UserProfileSettingActivity; any other account shows report and opens
     * ReportActivity. KitHelper.getAccount() is dereferenced here, so a logged-in account is
     * required.
     */
    private void initActionbar() {
        TextView title = findView(R.id.action_bar_right_clickable_textview);
        if (KitHelper.getAccount().equals(account)) {
            title.setText(R.string.edit);
            title.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserProfileSettingActivity.start(UserProfileActivity.this, account);
                        }
                    }
            );
        } else {
            title.setText(R.string.report_title);
            title.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReportActivity.start(UserProfileActivity.this, account);
                        }
                    }
            );
        }
    }

    /**
     * The notice switch is always inflated first, and the blacklist switch only when
     * SHOW_DELETE_FRIEND is true; the order of these calls is the on-screen order.
     */
    private void addToggleItems(boolean black, boolean msgNotice) {
        msgNoticeSwitch = addToggleItemView(msgNoticeKey, R.string.msg_notice, msgNotice);
        if (AppConstant.SHOW_DELETE_FRIEND) {
            blackListSwitch = addToggleItemView(blackListKey, R.string.black_list, black);
        }
    }

    /**
     * Does nothing for the viewer's own profile or when no account is logged in, so own-profile
     * screens never get switches. Otherwise it reads both flags synchronously from the friend
     * service. It ends with updateFriendViews, so friend rows are refreshed on each resume, but
     * only on other people's profiles.
     */
    private void updateToggleView() {
        if (KitHelper.getAccount() == null || KitHelper.getAccount().equals(account)) {
            return;
        }
        boolean black = NIMClient.getService(FriendService.class).isInBlackList(account);
        boolean notice = NIMClient.getService(FriendService.class).isNeedMessageNotify(account); //是否需要消息提醒

        // Switches are updated in place once the notice switch exists (the blacklist one only when
        // it was added). Otherwise addToggleItems inflates new items into toggleLayout.
        if (msgNoticeSwitch != null) {
            setToggleBtn(msgNoticeSwitch, notice);
            if (blackListSwitch != null) {
                setToggleBtn(blackListSwitch, black);
            }
        } else {
            addToggleItems(black, notice);
        }
        Log.i(TAG, "black=" + black + ", notice=" + notice);
        updateFriendViews();
    }

    /**
     * Checks the network before the dialog is even built. On confirm, the SDK deleteFriend call
     * and the app-server deleteFriendRequest are both fired at once. Neither waits for the other,
     * and the server request goes out even if the SDK call later fails. Only SDK success closes
     * the activity.
     */
    private void confirmRemoveFriend() {
        Log.i(TAG, "onRemoveFriend");

        if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(UserProfileActivity.this,
                getString(R.string.remove_friend), getString(R.string.remove_friend_tip), true,
                new EasyAlertDialogHelper.OnDialogActionListener() {

                    @Override
                    public void doOkAction() {
                        DialogMaker.showProgressDialog(UserProfileActivity.this, "", true);
                        NIMClient.getService(FriendService.class).deleteFriend(account).setCallback(
                                new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        DialogMaker.dismissProgressDialog();
                                        Toast.makeText(UserProfileActivity.this, R.string.remove_friend_success, Toast.LENGTH_SHORT)
                                                .show();
                                        UserProfileActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        DialogMaker.dismissProgressDialog();
                                        // SDK code 408 is reported as no network; any other
                                        // failure code is shown raw in the toast.
                                        if (code == 408) {
                                            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        // An exception only hides the progress dialog, with no
                                        // toast.
                                        DialogMaker.dismissProgressDialog();
                                    }
                                }
                        );
                        //删除好友
                        deleteFriendRequest(account);
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }
        );

        // The dialog is shown only while the activity is neither finishing nor destroyed, since it
        // needs a live activity window.
        if (!isFinishing() && !isDestroyedCompatible()) {
            dialog.show();
        }
    }

    /**
     * Tells the app server to drop the friendship, sending the logged-in account as uid and the
     * friend as fuid. On code 0 the shared DataCacheManager cache is rebuilt. Other codes are
     * ignored, and transport errors are only printed.
     */
    private void deleteFriendRequest(String friendId) {

        Map<String, String> map = new HashMap<>();
        map.put("uid", KitHelper.getAccount());
        map.put("fuid", friendId);
        map.put("os", "android");
        map.put("v", "1.02");
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_UserDeleteFriend()).params(map).build()
                .execute(new JsonCallback<BaseBean>() {

                    @Override
                    public void onError(Call call, Exception e, int errCode) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(BaseBean data) {
                        if (data.getCode() == 0) {
                            DataCacheManager.buildDataCache();
                        }
                    }
                });

    }

    /**
     * Three gates run before any dialog. The network must be up, and the target must not be the
     * viewer; an empty account skips this check. The app server must then answer code 0 to fuid =
     * viewer, tuid = target. Code 0 opens the verification dialog, another code shows the server's
     * msg, and a transport error shows the no-network toast.
     */
    private void checkAndAddFriend() {
        if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(account) && account.equals(KitHelper.getAccount())) {
            Toast.makeText(this, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("fuid", KitHelper.getAccount());
        map.put("tuid", account);
        map.put("os", "android");
        map.put("v", "1.02");
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_UserCheckAddFriend()).params(map).build()
                .execute(new JsonCallback<BaseBean>() {

                    @Override
                    public void onResponse(BaseBean bean) {
                        if (bean.code != 0) {
                            UserProfileActivity.this.toast(bean.msg);
                        } else {
                            showVerifyDialog();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * addDirectly picks DIRECT_ADD or VERIFY_REQUEST. The only caller in this class passes false,
     * so a verification request carrying the typed message is sent. On success the friend rows are
     * recomputed and the toast text follows the chosen type; 408 maps to no network as elsewhere.
     */
    private void doAddFriend(String msg, boolean addDirectly) {
        final VerifyType type = addDirectly ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        DialogMaker.showProgressDialog(UserProfileActivity.this, "", true);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, type, msg)).setCallback(
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        DialogMaker.dismissProgressDialog();
                        updateFriendViews();
                        if (VerifyType.DIRECT_ADD == type) {
                            Toast.makeText(UserProfileActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserProfileActivity.this, "添加好友请求发送成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        if (code == 408) {
                            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                    }
                }
        );
        Log.i(TAG, "onAddFriendByVerify");
    }

    /**
     * true registers and false unregisters both the UI kit contact observer and the SDK mute
     * observer, so the call in onCreate is paired with the one in onDestroy.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
        NIMClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListObserver, register);
    }

    /**
     * Binds every view and click handler once, and relies on account and recentContacts already
     * being set by onCreate. The extra record-clear row appears only when
     * LogoutService.clearEnabled is true.
     */
    private void findViews() {
        clearRecordView = findViewById(R.id.friend_clear);
        clearRecordView.setVisibility(LogoutService.clearEnabled ? View.VISIBLE : View.GONE);

        headImageView = findView(R.id.user_head_image);
        nameView = findView(R.id.user_name);
        genderView = findView(R.id.gender_img);
        accountView = findView(R.id.user_account);
        toggleLayout = findView(R.id.toggle_layout);
        addBuddyView = findView(R.id.add_buddy);
        beginChatLayout = findView(R.id.begin_chat);
        TextView sendView = findView(R.id.user_profile_send);
        Drawable drawable = getResources().getDrawable(R.drawable.userprofile_send);
        drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_18),
                (int) getResources().getDimension(R.dimen.dp_18));  //必须设置图片大小，否则不显示
        sendView.setCompoundDrawables(drawable, null, null, null);  //只放左边
        removeBuddyView = findView(R.id.remove_buddy);
        birthdayLayout = findView(R.id.birthday);
        nickView = findView(R.id.user_nick);
        // Every row layout reuses the ids value and attribute, so these lookups are scoped to
        // their own row with row.findViewById rather than run on the whole screen.
        birthdayView = birthdayLayout.findViewById(R.id.value);
        phoneLayout = findView(R.id.phone);
        phoneView = phoneLayout.findViewById(R.id.value);
        emailLayout = findView(R.id.email);
        emailView = emailLayout.findViewById(R.id.value);
        signatureLayout = findView(R.id.signature);
        signatureView = signatureLayout.findViewById(R.id.value);
        aliasLayout = findView(R.id.alias);
        userIdLayout = findView(R.id.userid);
        searchLayout = findView(R.id.search);
        clearLayout = findView(R.id.delete);

        // 非点对点入口隐藏搜索与清空
        if (!isP2PEnabled) {
            searchLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.GONE);
        }

        ((TextView) birthdayLayout.findViewById(R.id.attribute)).setText(R.string.birthday);
        ((TextView) phoneLayout.findViewById(R.id.attribute)).setText(R.string.phone);
        ((TextView) emailLayout.findViewById(R.id.attribute)).setText(R.string.email);
        ((TextView) signatureLayout.findViewById(R.id.attribute)).setText(R.string.signature);
        ((TextView) aliasLayout.findViewById(R.id.attribute)).setText(R.string.alias);
        ((TextView) searchLayout.findViewById(R.id.attribute)).setText(R.string.message_search_title);
        ((TextView) clearLayout.findViewById(R.id.attribute)).setText(R.string.message_clear);

        ((TextView) userIdLayout.findViewById(R.id.attribute)).setText("帐户ID");
        // The id row shows the raw account string, and tapping it copies that same string.
        userIdView = userIdLayout.findViewById(R.id.value);
        userIdView.setText(account);
        addBuddyView.setOnClickListener(clickListener);
        beginChatLayout.setOnClickListener(clickListener);
        removeBuddyView.setOnClickListener(clickListener);

        aliasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileEditItemActivity.startEditItem(UserProfileActivity.this,
                        UserProfileEditItemActivity.KEY_ALIAS, account);
            }
        });
        // Copies account as plain text under the fixed clip label "label" and confirms with a
        // toast.
        userIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", account);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(v.getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMessageActivity.start(UserProfileActivity.this, account, SessionTypeEnum.P2P, false);
            }
        });
        // Clears only the local P2P history for account and tells open message panels to drop it.
        // Unlike the record-clear row further down, nothing is sent to the other side.
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyAlertDialogHelper.createOkCancelDiolag(UserProfileActivity.this, null,
                        "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                            @Override
                            public void doOkAction() {
                                NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
                                MessageListPanelHelper.getInstance().notifyClearMessages(account);
                            }

                            @Override
                            public void doCancelAction(){

                            }
                }).show();
            }
        });

        topLayout = findViewById(R.id.user_top_layout);
        topSwitch = findViewById(R.id.sw_top);

        // Scans the recent contacts without breaking, so with duplicate ids the last match becomes
        // recentContact. No match hides the pin row. A match shows it only when isFriend is
        // already true; otherwise the row keeps its layout visibility.
        boolean isAdd = false;
        // 置顶
        for (RecentContact recent : recentContacts) {
            if (recent.getContactId().equals(account)) {
                recentContact = recent;
                isAdd = true;
            }
        }
        if (!isAdd) {
            topLayout.setVisibility(View.GONE);
        } else {
            if (isFriend) {
                topLayout.setVisibility(View.VISIBLE);
            }
        }
        // set initial state
        if (recentContact != null && CommonUtil.isTagSet(recentContact, 1L)) {
            topSwitch.setCheck(true);
        }
        topSwitch.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // The flip follows the stored tag, not checkState: a set bit is removed and a
                // clear bit is added. Example: the tag is set and the user switches off, so
                // removeTag clears bit 1L. updateRecent then saves the entry, and a
                // RefreshEvent(true) is posted on the default EventBus for any subscriber.
                if (CommonUtil.isTagSet(recentContact, 1L)) {
                    CommonUtil.removeTag(recentContact, 1L);
                } else {
                    CommonUtil.addTag(recentContact, 1L);
                }
                // 更新
                NIMClient.getService(MsgService.class).updateRecent(recentContact);
                // 发送刷新事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent(true));
            }
        });
        // This row exists only when LogoutService.clearEnabled is true. Its confirm text warns
        // that the records of both users are cleared.
        clearRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyAlertDialogHelper.createOkCancelDiolag(UserProfileActivity.this, null,
                        "确定要清除聊天记录吗（包括自己与目标用户）？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                            // The clear command is sent to the account session before that
                            // session's local history is cleared and open message panels are told
                            // to drop it. enableHistory is false, so the command itself is not
                            // kept in history.
                            @Override
                            public void doOkAction() {
                                //发送删除时的系统自定义消息
                                ClearMemberAttachment command = new ClearMemberAttachment();
                                command.setClear(true);
                                CustomMessageConfig config = new CustomMessageConfig();
                                config.enableHistory = false;
                                IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "发来了一个清除指令", command, config);
                                NIMClient.getService(MsgService.class).sendMessage(message, false);

                                NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
                                MessageListPanelHelper.getInstance().notifyClearMessages(account);
                            }

                            @Override
                            public void doCancelAction() {

                            }
                        }).show();
            }
        });
    }

    /**
     * Text input is capped at 32 characters. Send dismisses the dialog, reads the typed text and
     * passes it to doAddFriend as a verification request. Cancel, or backing out, only closes the
     * dialog.
     */
    private void showVerifyDialog() {
        final EasyEditDialog requestDialog = new EasyEditDialog(this);
        requestDialog.setEditTextMaxLength(32);
        requestDialog.setTitle(getString(R.string.add_friend_verify_tip));
        requestDialog.addNegativeButtonListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
            }
        });
        requestDialog.addPositiveButtonListener(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
                String msg = requestDialog.getEditMessage();
                doAddFriend(msg, false);
            }
        });
        requestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        requestDialog.show();
    }

    /**
     * Opens the one-to-one session with account through SessionHelper; the begin-chat row that
     * triggers this is visible only for friends.
     */
    private void startChat() {
        Log.i(TAG, "onChat");
        SessionHelper.startP2PSession(this, account);
    }

    /**
     * One listener serves three views and dispatches by reference equality on the fields bound in
     * findViews; a click from any other view does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addBuddyView) {
                checkAndAddFriend();
            } else if (v == removeBuddyView) {
                confirmRemoveFriend();
            } else if (v == beginChatLayout) {
                startChat();
            }
        }
    };

    /**
     * Inflates one switch row with no parent, so layout params are set here: full width, and
     * height from isetting_item_height. The button gets the key as its tag, the shared
     * toggleListener and the initial state, and that state is recorded in toggleStates. The
     * blacklist row, always added after the notice row, hides its divider line.
     */
    private SwitchButton addToggleItemView(String key, int titleId, boolean toggleState) {
        ViewGroup toggleItem = (ViewGroup) getLayoutInflater().inflate(R.layout.nim_user_profile_toggle_item, null);
        toggleItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.isetting_item_height)));
        TextView titleTv = toggleItem.findViewById(R.id.user_profile_title);
        titleTv.setText(titleId);
        SwitchButton toggleBtn = toggleItem.findViewById(R.id.user_profile_toggle);
        toggleBtn.setCheck(toggleState);
        toggleBtn.setOnChangedListener(toggleListener);
        toggleBtn.setTag(key);
        if (key.equals(blackListKey)) {
            toggleItem.findViewById(R.id.line).setVisibility(View.GONE);
        }
        toggleLayout.addView(toggleItem);
        if (toggleStates == null) {
            toggleStates = new HashMap<>();
        }
        toggleStates.put(key, toggleState);
        return toggleBtn;
    }

    /**
     * Each change checks the network first. With no network, the switch is set back to !checkState
     * and nothing is recorded or sent.
     */
    private SwitchButton.OnChangedListener toggleListener = new SwitchButton.OnChangedListener() {
        @Override
        public void OnChanged(final View v, final boolean checkState) {
            final String tag = (String) v.getTag();
            if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
                Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                if (tag.equals(blackListKey)) {
                    blackListSwitch.setCheck(!checkState);
                } else if (tag.equals(msgNoticeKey)) {
                    msgNoticeSwitch.setCheck(!checkState);
                }
                return;
            }
            // The state map is updated before the request, and put back to !checkState, with the
            // switch, in onFailed and onException.
            updateStateMap(checkState, tag);
            // For the blacklist tag, on means addToBlackList and off means removeFromBlackList.
            // Both paths roll back the map and the switch on failure or exception, and report 408
            // as no network.
            if (tag.equals(blackListKey)) {
                if (checkState) {
                    NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(
                            new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Toast.makeText(UserProfileActivity.this, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed(int code) {
                                    if (code == 408) {
                                        Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UserProfileActivity.this, "on failed：" + code, Toast.LENGTH_SHORT).show();
                                    }
                                    updateStateMap(!checkState, tag);
                                    blackListSwitch.setCheck(!checkState);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    updateStateMap(!checkState, tag);
                                    blackListSwitch.setCheck(!checkState);
                                }
                            }
                    );
                } else {
                    NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(
                            new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Toast.makeText(UserProfileActivity.this, "移除黑名单成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed(int code) {
                                    if (code == 408) {
                                        Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();

                                    }
                                    updateStateMap(!checkState, tag);
                                    blackListSwitch.setCheck(!checkState);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    updateStateMap(!checkState, tag);
                                    blackListSwitch.setCheck(!checkState);
                                }
                            }
                    );
                }
            } else if (tag.equals(msgNoticeKey)) {
                // The notice switch maps straight onto setMessageNotify(account, checkState);
                // success toasts whether reminders were turned on or off.
                NIMClient.getService(FriendService.class).setMessageNotify(account, checkState).setCallback(
                        new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                if (checkState) {
                                    Toast.makeText(UserProfileActivity.this, "开启消息提醒成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserProfileActivity.this, "关闭消息提醒成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                if (code == 408) {
                                    Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                }
                                updateStateMap(!checkState, tag);
                                msgNoticeSwitch.setCheck(!checkState);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                updateStateMap(!checkState, tag);
                                msgNoticeSwitch.setCheck(!checkState);
                            }
                        }
                );
            }
        }
    };

    /**
     * Writes only keys put by addToggleItemView, so an unknown tag is ignored. toggleStates is not
     * null here, since toggleListener is attached only inside addToggleItemView, which creates the
     * map in the same call.
     */
    private void updateStateMap(boolean currentState, String key) {
        if (toggleStates.containsKey(key)) {
            toggleStates.put(key, currentState);
            Log.i(TAG, "toggle " + key + "to " + currentState);
        }
    }

    /**
     * Only delegates to updateUserInfoView; friend rows and switches are refreshed separately
     * through updateToggleView.
     */
    private void refreshView() {

        updateUserInfoView();
    }

    /**
     * The avatar loads first. The name is set here only for the viewer's own profile; for others
     * updateAliasView sets it. With no cached NimUserInfo the method logs and returns, leaving
     * gender, birthday and the other rows as they were.
     */
    private void updateUserInfoView() {
        headImageView.loadBuddyAvatar(account);
        if (KitHelper.getAccount().equals(account)) {
            nameView.setText(UserInfoHelper.getUserName(account));
        }
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo == null) {
            AbsNimLog.e(TAG, "userInfo is null when updateUserInfoView");
            return;
        }
        // Male and female show their icons; any other gender value hides the icon.
        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setBackgroundResource(R.drawable.nim_male);
        } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setBackgroundResource(R.drawable.nim_female);
        } else {
            genderView.setVisibility(View.GONE);
        }

        // Birthday is the only field toggled both ways here. Phone, email and signature rows are
        // hidden when empty, and this method never makes them visible again.
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            birthdayLayout.setVisibility(View.VISIBLE);
            birthdayView.setText(userInfo.getBirthday());
        } else {
            birthdayLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.getMobile())) {
            phoneLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.getEmail())) {
            emailLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.getSignature())) {
            signatureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The single place that sets the friend-dependent rows, from a synchronous isMyFriend call. A
     * friend gets the chat, alias, search and clear rows and no add button; the remove button also
     * needs SHOW_DELETE_FRIEND. A non-friend gets only the add button. isFriend is updated to
     * match.
     */
    private void updateFriendViews() {
        boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account);
        if (isMyFriend) {
            removeBuddyView.setVisibility(AppConstant.SHOW_DELETE_FRIEND?View.VISIBLE:View.GONE);       //开启可删除好友
            beginChatLayout.setVisibility(View.VISIBLE);
            hideAddBuddy();
            updateAliasView(true);
            searchLayout.setVisibility(View.VISIBLE);
            clearLayout.setVisibility(View.VISIBLE);
            isFriend = true;
        } else {
            showAddBuddy();
            removeBuddyView.setVisibility(View.GONE);
            beginChatLayout.setVisibility(View.GONE);
            updateAliasView(false);
            searchLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.GONE);
            isFriend = false;
        }
    }

    private void hideAddBuddy() {
        addBuddyView.setVisibility(View.GONE);
    }

    private void showAddBuddy() {
        addBuddyView.setVisibility(View.VISIBLE);
    }

    /**
     * For a friend with an alias, the main name shows the alias and the nick row shows the user
     * name. Without an alias the nick row is hidden and the name shows the user name. A non-friend
     * never sees the alias row or its arrow.
     */
    private void updateAliasView(boolean isMyFriend) {
        if (isMyFriend) {
            aliasLayout.setVisibility(View.VISIBLE);
            aliasLayout.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
            String alias = NimUIKit.getContactProvider().getAlias(account);
            String userName = UserInfoHelper.getUserName(account);
            if (!TextUtils.isEmpty(alias)) {
                nickView.setVisibility(View.VISIBLE);
                nameView.setText(alias);
                nickView.setText("昵称：" + userName);
            } else {
                nickView.setVisibility(View.GONE);
                nameView.setText(userName);
            }
        } else {
            aliasLayout.setVisibility(View.GONE);
            aliasLayout.findViewById(R.id.arrow_right).setVisibility(View.GONE);
            nickView.setVisibility(View.GONE);
            nameView.setText(UserInfoHelper.getUserName(account));
        }
    }

    /**
     * Wraps setCheck; the mute observer and updateToggleView use it to bring a switch in line with
     * the SDK state.
     */
    private void setToggleBtn(SwitchButton btn, boolean toggleState) {
        btn.setCheck(toggleState);
    }

    /**
     * Returns without launching for the account "system_notification". FLAG_ACTIVITY_SINGLE_TOP
     * reuses this activity when it is already on top instead of stacking another copy. No isP2P
     * extra is set, so onCreate falls back to true.
     */
    public static void start(Context context, String account) {
        if ("system_notification".equals(account)){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same guard and flags as the two-argument start; the boolean is stored under the "isP2P"
     * extra.
     */
    public static void start(Context context, String account, boolean isP2P) {
        if ("system_notification".equals(account)){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        // Passing false here makes findViews hide the search and clear rows.
        intent.putExtra("isP2P", isP2P);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
