/*
 * Runs the signed-in main screen: it hosts the tab fragment, the top-right popup menu and the
 * handlers that react to server-driven account changes. onCreate works in a set order: it
 * registers with EventBus, builds the layout, acts on the launching intent (which may sign out and
 * finish), then shows a sync progress dialog, wires the menu, registers a broadcast receiver, runs
 * several signed HTTP calls, starts two services and registers SDK observers. Account signals come
 * in three ways: SDK custom notifications, app broadcasts and EventBus events. Several of them end
 * in logoutToLogin. onDestroy undoes the registrations.
 */
package com.norvarex.app1.main.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.Entity.AutoLogoutBean;
import com.norvarex.app1.Entity.SystemPush;
import com.norvarex.app1.Entity.VersionBean;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.AddFriendActivity;
import com.norvarex.app1.contact.activity.UserProfileActivity;
import com.norvarex.app1.login.LoginActivity;
import com.norvarex.app1.main.KeepAliveService;
import com.norvarex.app1.session.SessionHelper;
import com.norvarex.app1.team.activity.AdvancedTeamJoinActivity;
import com.norvarex.app1.team.activity.AdvancedTeamSearchActivity;
import com.google.gson.Gson;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.AppConfig;
import com.netease.nim.uikit.LoginTypeBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.StatusUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nim.uikit.utils.GsonUtil;
import com.netease.nim.uikit.utils.net.HttpListener;
import com.netease.nim.uikit.utils.net.OkUtil;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.extension.ClearMemberAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yzq.zxinglibrary.android.CaptureActivity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import app.avatar.KitHelper;
import app.avatar.prefs.DemoPrefs;
import app.chat.core.event.ClearMessageEvent;
import app.chat.core.logout.AppDataCleaner;
import app.chat.core.home.AppInitializer;
import app.chat.core.home.fragment.MainTabFragment;
import app.chat.core.common.popup.PopupMenu2;
import app.chat.core.common.popup.PopupMenuItem;
import app.team.TeamCreator;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 * <p/>
 */

public class MainActivity extends UI {
    private static final String TAG = MainActivity.class.getSimpleName();

    // 请求码
    private static final int REQUEST_CODE_PERMISSION = 100;
    // 创建讨论组选择联系人
    private static final int REQUEST_CODE_NORMAL = 1;
    // 创建高级群选择联系人
    private static final int REQUEST_CODE_ADVANCED = 2;
    // 扫描
    private static final int REQUEST_CODE_SCAN = 111;

    public static final String ACTION_SWITCH_MAIN_FRAGMENT = ".ACTION.SWITCH_MAIN_FRAGMENT";

    /**
     * Handles custom-notification, tab-switch and token-expiry broadcasts. It is created and
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * The header button that opens popupMenu. It is also used as the Handler source for the
     * delayed menu fill in onInit.
     */
    private ImageView moreButton;

    public VideoMessageHelper videoMessageHelper;
    /**
     * Created empty in onInit and filled two seconds later by addMenuItems.
     */
    private PopupMenu2 popupMenu;

    // 主Fragment
    private MainTabFragment mainFragment;
    /**
     * Kept after onCreate starts LogoutService, so onDestroy can stop that same service.
     */
    private Intent logoutIntent;

    /**
     * The flag value is stored, but onParseIntent only tests whether the extra is present. Both
     * true and false therefore lead to logoutToLogin.
     */
    public static void startWithQuitFlag(Context context, boolean isQuit) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APP_QUIT, isQuit);
        launchWithIntent(context, intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance. That instance gets the extras through
     * onNewIntent instead of a second copy being created. Only the extras of the given intent are
     * copied, not its action or data.
     */
    public static void launchWithIntent(Context context, Intent intent) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(intent != null){
            mainIntent.putExtras(intent);
        }
        context.startActivity(mainIntent);
    }
    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    public static void start(Context context) {
        launchWithIntent(context, null);
    }

    /**
     * Signs out locally. It blanks the stored token, clears app data, opens the login screen and
     * finishes this activity. Because finish() sets isFinishing(), later checks such as the isapp
     * branch and the early return in onCreate skip their work.
     */
    private void logoutToLogin(){
        DemoPrefs.setNimToken("");
        AppDataCleaner.clean();
        LoginActivity.start(this);
        finish();
    }
    /**
     * Adds or removes both SDK observers together, using the same flag. onCreate passes true as
     * its last step and onDestroy passes false.
     */
    private void observeCustomNotification(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this.customNotificationObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(this.clearCommandObserver, register);
    }
    /** A P2P clear command (ClearMemberAttachment with clear set) empties the local history with its sender. */
    private final Observer<List<IMMessage>> clearCommandObserver = messages -> {
        for (IMMessage m : messages) {
            if (m.getSessionType() == SessionTypeEnum.P2P && m.getAttachment() instanceof ClearMemberAttachment
                    && ((ClearMemberAttachment) m.getAttachment()).isClear()) {
                // The local history is cleared first. Then the open message panel for that session
                // is told to drop what it is showing.
                NIMClient.getService(MsgService.class).clearChattingHistory(m.getSessionId(), SessionTypeEnum.P2P);
                MessageListPanelHelper.getInstance().notifyClearMessages(m.getSessionId());
            }
        }
    };
    /**
     * Parses each custom notification body as an AutoLogoutBean, and acts only on fields that are
     * present. If both islogin and isapp are non-null and not 1, only the first logout runs.
     * logoutToLogin has already called finish(), so the !isFinishing() test blocks the second one.
     */
    public Observer<CustomNotification> customNotificationObserver = notification -> {
        // 判断是否登录
        if(null != notification.getContent()){
            AutoLogoutBean autoLogoutBean = GsonUtil.getInstance().fromJson(notification.getContent(), AutoLogoutBean.class);
            if(null != autoLogoutBean){
                if(null != autoLogoutBean.getIslogin() && !(autoLogoutBean.getIslogin() == 1)){
                    logoutToLogin();
                    ToastHelper.showToast(MainActivity.this, "已被限制登录");
                }
                // 清除聊天记录
                if(null != autoLogoutBean.getIsclear() && (autoLogoutBean.getIsclear() == 1)){
                    // The event reaches clearAllMessage on the main thread, which wipes the local
                    // message database and reports it to the server.
                    EventBus.getDefault().post(new ClearMessageEvent(true));
                }

                // 不能APP登录
                if(null != autoLogoutBean.getIsapp() && !(autoLogoutBean.getIsapp() == 1) && !isFinishing()){
                    logoutToLogin();
                    ToastHelper.showToast(MainActivity.this, "不允许APP端登录！");
                }

                if(null != autoLogoutBean.getIssup()){
                    // Only a present issup value changes the shared LogoutService flag. Here 1
                    // gives true and any other number gives false.
                    LogoutService.isSup = autoLogoutBean.getIssup() == 1;
                }
            }
            Log.e("onEvent: ",notification.getContent());
        }

    };
    /****************************************** 权限检查 *****************************************/
    // 要检测的权限列表
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,       // 文件读写存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE,        // 文件读写存储权限
            Manifest.permission.CAMERA,                       // 相机权限
            Manifest.permission.RECORD_AUDIO,                 // 录音权限
    };

    // 权限检查
    private void requestPermissions() {
        // Logs the current grant state before asking. MPermission then sends the result to the
        // methods annotated with REQUEST_CODE_PERMISSION.
        BaseMPermission.printMPermissionResult(true, this, permissions);
        MPermission.with(this)
                .setRequestCode(REQUEST_CODE_PERMISSION)
                .permissions(permissions)
                .request();
    }

    /**
     * Only runs from onCreate while the window preference is on. The dialog cannot be cancelled,
     * so the user must pick one of the three buttons.
     */
    private void showFloatWindowDialog() {
        // 如果要检查显示在其他应用的上层权限权限，首先要检查删权限是否已经开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("开启悬浮窗");
            builder.setMessage("该权限未开启会导致部分提醒功能不能正常使用");
            builder.setCancelable(false);
            builder.setPositiveButton("前往开启", (dialog, which) -> onOverlayPermissionConfirm(dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> {

            });
            // Turning the preference off stops the isWindowEnabled check in onCreate from calling
            // this method on later launches.
            builder.setNeutralButton("不再提醒", (dialog, which) -> {
                DemoPrefs.setWindowEnabled(false);
            });
            builder.show();
        }
    }

    /**
     * Opens the system overlay-permission page for this package only. The user then grants the
     * permission there.
     */
    private void onOverlayPermissionConfirm(DialogInterface dialog, int which) {
        // 如果没开启，先进入权限设置页面
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        dialog.dismiss();
    }

    // 初始化
    private void onInit() {
        // Must run before the receiver is registered in onCreate, because the tab-switch broadcast
        // calls mainFragment.switchTab.
        initMainFragment();
        popupMenu = new PopupMenu2(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The menu stays empty for the first 2 seconds. showMoreMenu matches items by title, so the
        // titles here must come from the same string resources.
        moreButton.postDelayed(new Runnable(){
            @Override
            public void run(){
                addMenuItems();
            }
        }, 2000);


        LogUtil.ui("NIM SDK cache path=" + NIMClient.getSdkStorageDirPath());
    }

    /**
     * Guards against a second fragment and against committing to a destroyed activity. Repeated
     * calls leave the first fragment in place.
     */
    private void initMainFragment() {
        if (mainFragment != null || isDestroyedCompatible()) {
            return;
        }
        mainFragment = new MainTabFragment();
        switchFragmentContent(mainFragment);
    }
    /**
     * Checks the extras in a fixed order and acts on the first one found. A notification message
     * opens its P2P or Team session, and session types other than those two do nothing. The quit
     * extra signs out. The AV-chat extra reopens the call screen only while a call is live. A call
     * notification opens a chat with its account unless the account is empty.
     */
    private void onParseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    SessionHelper.startP2PSession(this, message.getSessionId());
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;

            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            logoutToLogin();
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            // 音视频1v1
            if (AVChatProfile.getInstance().isAVChatting()) {
                Intent avChatIntent = new Intent();
                avChatIntent.setClass(this, AVChatActivity.class);
                startActivity(avChatIntent);
            }
        } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)) {
            // 从通知进入，打开与该账号的会话
            String account = intent.getStringExtra(AVChatExtras.EXTRA_ACCOUNT);
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }
    /**
     * Receives ClearMessageEvent on the main thread. It acts only when the event carries isClear
     * true. It wipes the whole local message database and then posts the account id to the server.
     * Both the result and the error callbacks are empty, so the outcome is not reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAllMessage(ClearMessageEvent event){
        if(event != null && event.isClear()){
            NIMClient.getService(MsgService.class).clearMsgDatabase(true);
            Map<String, String> params = new HashMap<>();
            params.put("uid", KitHelper.getAccount());
            params.put("os", "android");
            params.put("v", "1.02");
            // Applied to the finished map just before posting. Any field put in after this call
            // would not pass through it.
            SignUtil.genParams(params);
            OkUtil.getInstance().post(Host.getUpdateClear(), params, BaseRequsetBean.class, new HttpListener() {
                @Override
                public void result(Object o) {

                }

                @Override
                public void error(String info) {

                }
            });
        }

    }
    /**
     * Asks the server about a newer version. Only code 0 is acted on. Then updateType "1" leads to
     * the forced dialog, and any other value leads to an optional dialog with "update now" and
     * "later" items. Request errors are ignored.
     */
    private void checkVersionUpdate(){
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        params.put("version", "1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_OtherCheckupdate())
                .params(params)
                .build()
                .execute(new JsonCallback<VersionBean>() {
            @Override
            public void onError(Call call, Exception e, int requestType) {

            }

            @Override
            public void onResponse(VersionBean response) {
                if(response.code == 0){
                    VersionBean.Version version = response.data;
                    if("1".equals(version.updateType)){
                        showUpdateDialog(version.downUrl);
                    }else {
                        CustomAlertDialog alertDialog = new CustomAlertDialog(MainActivity.this);
                        alertDialog.setTitle("发现新版本：" + version.currVersion);
                        alertDialog.addItem("立即更新", new CustomAlertDialog.onSeparateItemClickListener() {
                            @Override
                            public void onClick() {
                                Uri url = Uri.parse(version.downUrl);//url为你要链接的地址
                                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // If no activity accepts the generic VIEW intent, the same
                                    // intent is retried against the stock browser component by
                                    // class name.
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    startActivity(intent);
                                }
                            }
                        });
                        alertDialog.addItem("稍后更新", new CustomAlertDialog.onSeparateItemClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
    }
    /**
     * Non-cancellable with a single button. After each tap it opens the download URL and then
     * calls itself again, so the prompt shows again whenever the user comes back to this screen.
     */
    private void showUpdateDialog(String url) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage("发现重要版本，请马上下载更新")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            startActivity(intent);
                        }
                        showUpdateDialog(url);
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * The notification-priority prompt appears only while the first-run flag is set. The flag is
     * cleared right away, whatever the user picks, so the prompt appears once per install. The
     * firstrun request is sent on every call, and only its errors are logged.
     */
    private void checkFirstRun(){
        if(DemoPrefs.isFirstRun()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("开启权限通知");
            builder.setMessage("为了避免出现无法收到消息提醒或悬浮通知不显示的情况，请将本APP通知调高优先级");
            builder.setCancelable(false);
            builder.setPositiveButton("前往开启", (dialog, which) -> onNotificationSettingsConfirm(dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> {

            });
            builder.show();
        }
        DemoPrefs.setFirstRun(false);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_OtherFirstrun())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int requestType) {
                Log.e("firstRunError: ",e.toString());
            }

            @Override
            public void onResponse(BaseBean response) {

            }
        });
    }

    /***
     * 添加好友
     */
    private void openAddFriend() {
        AddFriendActivity.start(MainActivity.this);
    }

    /**
     * Items are matched by their displayed title, not by position. Optional items may be absent,
     * so positions differ from one build configuration to another. The listener is set each time
     * the menu opens, and the last one set replaces the others.
     */
    public void showMoreMenu(View view){
        popupMenu.show(view);
        popupMenu.setOnItemClickListener(new PopupMenu2.PopupMenuItemClickListener() {
            @Override
            public void onItemClick(PopupMenuItem item, int position) {
                if( getString(R.string.add_buddy).equals(item.title)){
                    openAddFriend();
                } else if( getString(R.string.str_scan).equals(item.title)){
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                } else  if( getString(R.string.create_advanced_team).equals(item.title)){
                    checkCreateTeamAndSelect();
                }else if( getString(R.string.search_advanced_team).equals(item.title)){
                    AdvancedTeamSearchActivity.start(MainActivity.this);
                }
            }

        });
    }
    /**
     * The server decides whether this account may create a team. Code 0 opens the contact
     * selector, whose result returns to onActivityResult as REQUEST_CODE_ADVANCED. Any other code
     * shows the server's msg text. Network errors do nothing.
     */
    private void checkCreateTeamAndSelect(){
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_UserCheckCreateTeam())
                .params(params)
                .build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int requestType) {
            }

            @Override
            public void onResponse(BaseBean response) {
                if(response.code == 0){
                    ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 50);
                    NimUIKit.startContactSelector(MainActivity.this, option, REQUEST_CODE_ADVANCED);
                }else {
                    Toast.makeText(MainActivity.this, response.msg,Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Add-friend and create-team items are added every time. Scan and team search depend on the
     * AppConstant flags. The titles must match the getString lookups in showMoreMenu.
     */
    private void addMenuItems() {
        popupMenu.addItem(new PopupMenuItem(this, getString(R.string.add_buddy),R.drawable.menu_add_friend));
        if (AppConstant.SHOW_FIND_SCAN){
            popupMenu.addItem(new PopupMenuItem(this, getString(R.string.str_scan),R.drawable.menu_scan));
        }
        popupMenu.addItem(new PopupMenuItem(this, getString(R.string.create_advanced_team),R.drawable.menu_create_adv));
        if(AppConstant.SHOW_TEAM_SEARCH){
            popupMenu.addItem(new PopupMenuItem(this, getString(R.string.search_advanced_team),R.drawable.menu_search_adv));
        }
    }

    /**
     * Reports false both when notifications are off and when the check itself throws.
     */
    private boolean checkNotificationEnabled(Context context){
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Picks the settings page by API level. Android O and later use the official package extra.
     * Lollipop through N use the "app_package" and "app_uid" extras on the same action. Older
     * releases fall back to the app's details page. NEW_TASK is set so the intent can start
     * outside the activity's own task.
     */
    private void openNotificationSettings(){
        Intent intent = new Intent();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void onNotificationSettingsConfirm(DialogInterface dialog, int which) {
        // 如果没开启，先进入权限设置页面
        openNotificationSettings();
        dialog.dismiss();
    }
    /**
     * 注销对话框
     */
    public void showForcedLogoutDialog() {
        // Non-cancellable. Confirming signs out of the SDK, sends the quit extra to this activity
        // and finishes.
        String title = "提示";
        String message = "你被限制登录了";
        String okText = "确定";
        EasyAlertDialogHelper.showOneButtonDiolag(this, title, message, okText, false,(v) -> {
                NIMClient.getService(AuthService.class).logout();
                startWithQuitFlag(MainActivity.this, false);
                finish();
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is checked first, so a second register call on the same subscriber is
        // avoided.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        StatusUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_main_tab);
        // Runs before onParseIntent, so any shared setup is done even when the intent leads
        // straight to logout.
        AppInitializer.init(this);
        requestPermissions(); // 请求权限

        onParseIntent();
        if (isFinishing()) return; // logoutToLogin ran: the signed-out screen sets nothing up

        // When the call returns false, a non-dismissable progress dialog stays up until the
        // observer's onEvent closes it once data sync finishes.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });
        AbsNimLog.i(TAG, "sync completed = " + syncCompleted);
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showMoreMenu(v);
            }
        });
        onInit();
        // 接收推送消息广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles three actions. A custom notification whose SystemPush type is 1 and
                // whose islogin is "0" shows the forced-logout dialog. The switch action moves the
                // main fragment to tab 0. Token expiry signs out of the SDK and relaunches this
                // activity with the quit extra before finishing.
                if ((getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION").equals(intent.getAction())) {
                    CustomNotification customNotification = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
                    try {
                        AbsNimLog.i("demo", "receive custom notification: " + customNotification.getContent() + " from :" + customNotification.getSessionId() + "/" + customNotification.getSessionType());
                        Gson gson = new Gson();
                        SystemPush systemPush = gson.fromJson(customNotification.getContent(), SystemPush.class);
                        if (systemPush != null) {
                            if (1 == systemPush.type){
                                if (systemPush.data.islogin.equals("0")){
                                    Toast.makeText(context, "你被限制登录了!", Toast.LENGTH_SHORT).show();
                                    showForcedLogoutDialog();
                                }
                            }

                        }
                    } catch (Exception ignored) {

                    }
                } else if (ACTION_SWITCH_MAIN_FRAGMENT.equals(intent.getAction())) {
                    mainFragment.switchTab(0, null);
                } else if (".ACTION.TOKEN_EXPIRES".equals(intent.getAction())) {
                    NIMClient.getService(AuthService.class).logout();
                    startWithQuitFlag(MainActivity.this, false);
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION");
        filter.addAction(ACTION_SWITCH_MAIN_FRAGMENT);
        filter.addAction(".ACTION.TOKEN_EXPIRES");
        // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED limits
        // these broadcasts to senders within this app; below it the app's own signature
        // permission (declared in the manifest) does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        checkVersionUpdate();
        checkFirstRun();
        // The overlay prompt is only offered while the user has not chosen "do not remind again".
        if (DemoPrefs.isWindowEnabled()){
            showFloatWindowDialog();
        }
        // 启动保活服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the service is started as a foreground service.
            startForegroundService(new Intent(this, KeepAliveService.class));
        } else {
            startService(new Intent(this, KeepAliveService.class));
        }
        logoutIntent = new Intent();
        logoutIntent.setClass(this, LogoutService.class);
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(logoutIntent);
        // Reads the server's speaking limits. An isspeakingtime of 1 turns on
        // AppConfig.LIMIT_SPEAK. When the limit is on and speakingspace is non-null, its value
        // times 1000 becomes TeamMessageFragment.MUTE_DELAY; for example "5" gives 5000. A value
        // that does not parse is logged, and MUTE_DELAY keeps its previous value.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        SignUtil.genParams(params);
        OkUtil.getInstance().post(Host.getApi_Ismustmobile(), params, LoginTypeBean.class,
                new HttpListener() {
                    @Override
                    public void result(Object o) {
                        LoginTypeBean loginTypeBean = (LoginTypeBean)o;
                        AppConfig.LIMIT_SPEAK = loginTypeBean.getIsspeakingtime() == 1;
                        if(AppConfig.LIMIT_SPEAK && loginTypeBean.getSpeakingspace() != null){
                            try {

                                TeamMessageFragment.MUTE_DELAY = Long.parseLong(loginTypeBean.getSpeakingspace()) * 1000;
                            }catch (Exception e){
                                Log.e("loginErr: ","初始化异常：发言时间间隔设置有误!");
                            }

                        }

                    }

                    @Override
                    public void error(String info) {

                    }
                });
        // Registered last, so the notification observers are only active once the rest of onCreate
        // has finished.
        observeCustomNotification(true);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Both calls sit in one try. If unregisterReceiver throws, stopService is skipped, and the
        // exception is logged instead of stopping teardown.
        try {
            unregisterReceiver(receiver);
            stopService(logoutIntent);
        }catch (Exception e){
            Log.e("MainDestroy: ",e.toString());
        }
        // Removes both SDK observers before the superclass teardown runs.
        observeCustomNotification(false);
        super.onDestroy();
    }

    @Override
    public boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        onParseIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermission, which calls the method whose annotations match the
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(REQUEST_CODE_PERMISSION)
    public void onBasicPermissionSuccess() {
        // 全部权限均已获取
        BaseMPermission.printMPermissionResult(false, this, permissions);
    }

    /**
     * One method handles both plain denial and "never ask again". It shows a toast and logs the
     * final grant state.
     */
    @OnMPermissionDenied(REQUEST_CODE_PERMISSION)
    @OnMPermissionNeverAskAgain(REQUEST_CODE_PERMISSION)
    public void onBasicPermissionFailed() {
        try {
            Toast.makeText(MainActivity.this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseMPermission.printMPermissionResult(false, this, permissions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means a recreated activity gets no saved fragment state.
        // initMainFragment then builds a fresh tab fragment instead of restoring the old one.
        outState.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if(resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_NORMAL:
                    if(selected != null && !selected.isEmpty()){
                        //选择联系人后回调
                        TeamCreator.createDiscussionTeam(this, selected, false, null);
                    }else {
                        Toast.makeText(this, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
                    }

                        break;
                    case REQUEST_CODE_ADVANCED:
                        //创建高级群选择联系人后回调
                        TeamCreator.createAdvancedTeam(this, selected);
                        break;
                    case REQUEST_CODE_SCAN:
                        String content =  data.getStringExtra("codedContent");
                        // A scan such as "imim-user-abc" splits into ["imim","user","abc"] and
                        // opens the profile for "abc". "imim-team-123" opens the join screen for
                        // team "123". An imim code with fewer than three parts falls through to
                        // the URL check. Text that is not a URL is shown as a toast.
                        String[] tags = content.split("-");
                        if(content.startsWith("imim") && tags.length > 2){
                            if(tags[1].equals("user")){
                                UserProfileActivity.start(this, tags[2]);
                            }else if(tags[1].equals("team")){
                                AdvancedTeamJoinActivity.start(this, tags[2]);
                            }
                        }else if(Patterns.WEB_URL.matcher(content).matches() || URLUtil.isValidUrl(content)){
                            Uri uri = Uri.parse(content);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }else{
                            Toast.makeText(this, content,Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }
    /**
     * EventBus subscriber. A recent-contact row posts the user bean, and this opens that account's
     * profile on the main thread. A null bean is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveToUser(CommonRecentViewHolder.UserInfoBean user){
        if(user != null){
            UserProfileActivity.start(this, user.getAccount());
        }
    }

    @Override
    public void onBackPressed() {
        if (mainFragment != null) {
            boolean isInterrupted = mainFragment.onBackPressed();
            if (isInterrupted) {
                return;
            } else {
                moveTaskToBack(true);
            }
        } else {
            super.onBackPressed();
        }
    }
}
