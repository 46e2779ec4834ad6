/*
 * Builds a settings-style profile menu as a list of SettingItem rows, opens the matching screen
 * when a row is tapped, and keeps the sign-in row's hint in step with the server. Setup runs in
 * onActivityCreated: the rows are built, the ListView and SettingsAdapter are attached, a NIM
 * multiport push observer and a broadcast receiver are registered, and two POST requests ask for
 * the sign-in status and the mobile requirement flag. Replies and broadcasts change the shared
 * items list or the signItem row in place and then call notifyDataSetChanged, so the list and
 * adapter must exist before any reply arrives. onDestroy undoes both registrations.
 */
package com.norvarex.app1.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvarex.app1.AgreementActivity;
import com.norvarex.app1.AppConstant;
import com.norvarex.app1.Entity.BalanceBean;
import com.norvarex.app1.Entity.IsSignBean;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.UserProfileSettingActivity;
import com.norvarex.app1.main.activity.AboutActivity;
import com.norvarex.app1.main.activity.SecurityActivity;
import com.norvarex.app1.main.activity.SettingsActivity;
import com.norvarex.app1.wallet.ModifyWalletPwdActivity;
import com.norvarex.app1.wallet.SignActivity;
import com.norvarex.app1.wallet.WalletActivity;
import com.norvarex.app1.wallet.WalletQuestionSetActivity;
import com.netease.nim.uikit.IsmustmobileBean;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;

import app.avatar.KitHelper;
import chat.client.app.main.adapter.SettingsAdapter;
import chat.client.app.main.model.SettingItem;
import chat.client.app.main.reminder.ReminderManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ProfileSubFragment extends TFragment implements SettingsAdapter.SwitchChangeListener {

    public ListView listView;
    public SettingsAdapter adapter;
    /**
     * Backing list for the menu, refilled in place by buildItems instead of being reassigned; the
     * click listener indexes it by list position, so its order must match what the list shows.
     */
    private List<SettingItem> items = new ArrayList<>();
    /**
     * Created on the first buildItems call with SHOW_SIGN on and reused by later rebuilds, so the
     * detail text and indicator set by loadSignStatus or the receiver survive a rebuild; it stays
     * null while SHOW_SIGN is off.
     */
    private SettingItem signItem;
    /**
     * Row ids read back through getId in handleItemClick; they only need to differ from each other
     * for its switch, and two rows share TYPE_PROFILE, so both open the same profile screen.
     */
    private static final int TYPE_PROFILE = 1;
    private static final int TYPE_KEFU = 16;
    private static final int TYPE_ABOUT = 6;
    private static final int TYPE_AGREEMENT = 7;
    private static final int TYPE_SETTINGS = 25;
    private static final int TYPE_SECURITY = 24;
    private static final int TYPE_WALLET = 22;
    private static final int TYPE_SIGN = 30;
    /**
     * Set from loadIsMustMobile when a reply carries data; until then it holds the int default of
     * 0.
     */
    private int ismustmobile;

    /**
     * Action strings matched in onReceive and added to the receiver's filter: the first clears the
     * sign hint locally, the second asks the server again.
     */
    public static final String ACTION_REFRESH_GLOBAL_SIGN = "MSG_REFRESH_GLOBAL_SIGN";
    public static final String ACTION_REFRESH_PAGE = "MSG_REFRESH_PAGE";
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ACTION_REFRESH_GLOBAL_SIGN.equals(action)) {
                // A sign-in reported by broadcast clears the hint and indicator without a server
                // round trip, then 0 is passed to the reminder manager.
                signItem.setDetail("");
                signItem.setIndicatorVisible(false);

                adapter.notifyDataSetChanged();
                ReminderManager.getInstance().updateReminder(0);
            } else if(ACTION_REFRESH_PAGE.equals(action)) {
                // Re-fetches the status; signItem and the adapter are updated only when the reply
                // comes back.
                loadSignStatus();
            }
        }
    };

    private void loadWalletDetail() {

        Map<String, String> maps = new HashMap<>();
        maps.put("os", "android");
        maps.put("v", "1.02");
        SignUtil.genParams(maps);

        OkHttpUtils.post().url(Host.getApi_WalletDetail())
                .params(maps)
                .build()
                .execute(new JsonCallback<BalanceBean>() {
                    @Override
                    public void onResponse(BalanceBean info) {
                        if(info.getCode() == 0) {

                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgressDialog();
                    }
                });

    }

    /**
     * Needs listView to be set already; initListView calls it right after findView.
     */
    private void setupAdapter() {
        adapter = new SettingsAdapter(getActivity(), this, items);
        listView.setAdapter(adapter);

    }

    /**
     * Registered and removed through registerObservers; each push config notification shows a
     * short toast with the new flag value.
     */
    public Observer<Boolean> multiportPushObserver = new Observer<Boolean>() {

        @Override
        public void onEvent(Boolean isOpen) {
            Toast.makeText(
                    getActivity(),
                    "收到multiport push config："
                            + isOpen, Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_sub, container, false);
    }


    /**
     * Rebuilds the menu from scratch: spacer, profile header and divider, then the wallet and sign
     * rows only when their AppConstant flags are on, then the security, profile and settings rows.
     * Spacer and divider rows sit in the same list, so list positions count them; with both flags
     * on this yields 13 entries, with both off 9.
     */
    private void buildItems(boolean showTip) {

        items.clear();
        items.add(SettingItem.createSpace());
        items.add(new SettingItem(TYPE_PROFILE, 3));
        items.add(SettingItem.createDivider());

        if (AppConstant.SHOW_WALLET) {
            items.add(new SettingItem(TYPE_WALLET, "我的钱包", 0, R.drawable.setting_wallt));
            items.add(SettingItem.createSpace());
        }


        if (AppConstant.SHOW_SIGN) {
            // The null check keeps a single sign row instance across rebuilds, so its state is not
            // lost.
            if (signItem == null) {
                signItem = new SettingItem(TYPE_SIGN, "签到", 0, R.drawable.setting_tak);
            }
            items.add(signItem);
            items.add(SettingItem.createDivider());
        }
        items.add(new SettingItem(TYPE_SECURITY, getString(R.string.security_and_privacy), 0, R.drawable.setting_seurity));
        items.add(new SettingItem(TYPE_PROFILE, "我的资料", 0, R.drawable.setting_wallt));
        items.add(SettingItem.createSpace());
        items.add(SettingItem.createDivider());

        items.add(new SettingItem(TYPE_SETTINGS, getString(R.string.setting_setting), 0, R.drawable.setting_settng));
        items.add(SettingItem.createDivider());
    }

    /**
     * buildItems runs before the adapter is created, so the first layout already has the rows.
     */
    private void initListView() {
        buildItems(false);
        listView = findView(R.id.settings_listview);
        setupAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position indexes items directly, which holds only while the ListView has no
                // header views shifting positions.
                SettingItem item = items.get(position);
                handleItemClick(item);
            }
        });
    }

    /**
     * Does nothing when SHOW_SIGN is off, which also keeps it away from the null signItem.
     */
    private void loadSignStatus() {
        if (AppConstant.SHOW_SIGN) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", KitHelper.getAccount());
            map.put("os", "android");
            map.put("v", "1.02");
            // genParams receives the map after all three keys are put, so it runs over the final
            // contents.
            SignUtil.genParams(map);
            OkHttpUtils.post().url(Host.getApi_SignIsGlobalSign())
                    .params(map)
                    .build()
                    .execute(new JsonCallback<IsSignBean>() {
                        @Override
                        public void onResponse(IsSignBean isSign) {
                            if(isSign.getCode() == 0) {
                                // Any issign value other than the string "1", including null,
                                // counts as not signed: the hint and indicator are set, then
                                // buildItems re-adds the same signItem so its new state is in the
                                // list.
                                if (!"1".equals(isSign.data.issign)) {
                                    signItem.setDetail("今天签到可得1个积分    ");
                                    signItem.setIndicatorVisible(true);
                                    buildItems(true);
                                } else {
                                    signItem.setDetail("");
                                    signItem.setIndicatorVisible(false);
                                }
                            } else {
                                // A non-zero code rebuilds the rows without touching signItem, so
                                // it keeps whatever detail it had before.
                                buildItems(false);
                            }
                            // Every reply that reaches onResponse, whichever branch ran, ends with
                            // one adapter refresh.
                            adapter.notifyDataSetChanged();
                        }

                        // Network failures leave the sign row exactly as it was.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
        }
    }

    /**
     * One method serves both directions: true from onActivityCreated, false from onDestroy, with
     * the same observer instance both times.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(SettingsServiceObserver.class).observeMultiportPushConfigNotify(multiportPushObserver, register);
    }

    /**
     * Dispatches on the row's id; any id without a case falls to default and does nothing.
     */
    private void handleItemClick(SettingItem item) {
        if (item == null ) {
            return;
        }

        int viewType = item.getId();
        switch (viewType) {
            case TYPE_PROFILE:
                UserProfileSettingActivity.start(getActivity(), KitHelper.getAccount());
                break;
           case TYPE_KEFU:
                // Fetch the customer service URL and open it in a browser
                Map<String, String> maps = new HashMap<>();
                maps.put("os", "android");
                maps.put("v", "1.02");
                SignUtil.genParams(maps);
                OkHttpUtils.post().url(Host.getKefuUrl())
                        .params(maps)
                        .build()
                        .execute(new JsonCallback<BaseRequsetBean >() {
                            @Override
                            public void onResponse(BaseRequsetBean response) {
                                // The reply's data is read as a string; an empty string means
                                // there is no address and nothing opens.
                                String url = response.getData().getAsString();
                                if("".equals(url)) return;
                                // An ACTION_VIEW intent with the parsed URI leaves the choice of
                                // handling app to the system.
                                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browser);
                            }
                        });

               break;
            case TYPE_ABOUT:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case TYPE_AGREEMENT:
                Intent agreement = new Intent(getActivity(), AgreementActivity.class);
                startActivity(agreement);
                break;
            case TYPE_SETTINGS:
                Intent settings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settings);
                break;

            case TYPE_SECURITY:
                Intent security = new Intent(getActivity(), SecurityActivity.class);
                startActivity(security);
                break;
            case TYPE_WALLET:
                Intent wallet = new Intent(getActivity(), WalletActivity.class);
                startActivity(wallet);
                break;
            case TYPE_SIGN:
                Intent intentSign = new Intent(getActivity(), SignActivity.class);
                startActivity(intentSign);
                break;
            default:
                break;
        }
    }

    /**
     * Both actions go into one filter so a single receiver handles page refreshes and sign
     * updates.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_GLOBAL_SIGN);
        filter.addAction(ACTION_REFRESH_PAGE);

        // Not exported, as MainActivity's: only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the not-exported flag is passed directly to registerReceiver.
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the receiver is guarded by a permission named from the package name
            // plus a suffix; only senders holding it can reach the receiver.
            getActivity().registerReceiver(receiver, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Uses getActivity, so it must run while the fragment is still attached; onDestroy calls it,
     * and that runs before the fragment detaches.
     */
    private void unregisterBroadcastReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * setupViews and initListView come first so listView, adapter and, with SHOW_SIGN on, signItem
     * exist before the receiver or any network reply can use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        initListView();
        registerObservers(true);
        registerBroadcastReceiver();
        loadSignStatus();
        loadIsMustMobile();
    }

    /**
     * Redraws from the current items without rebuilding them; adapter is only set once
     * onActivityCreated has run.
     */
    public void onCurrent() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the toggled state on the item itself, for every id.
     */
    @Override
    public void onSwitchChange(SettingItem item, boolean isChecked) {
        int viewType = item.getId();
        switch (viewType) {
            default:
                break;
        }
        item.setChecked(isChecked);
    }

    /**
     * Ok opens ModifyWalletPwdActivity; cancel does nothing further.
     */
    public void showSetPayPasswordDialog() {
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "提示", "还没有设置支付密码,是否设置?", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                Intent intent = new Intent(getActivity(), ModifyWalletPwdActivity.class);

                startActivity(intent);
            }
        }).show();

    }


    /**
     * Only a reply code of 1 brings up the prompt; any other code or a network error shows
     * nothing.
     */
    public void checkWalletQuestion() {
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", "1.02");
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_WalletQuestion())
                .params(map)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean base) {
                        if(base.getCode() == 1) {
                            EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "提示", "还没有设置密保问题,是否设置?", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doCancelAction() {

                                }

                                @Override
                                public void doOkAction() {
                                    Intent intent = new Intent(getActivity(), WalletQuestionSetActivity.class);
                                    startActivity(intent);
                                }
                            }).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    public void loadIsMustMobile() {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", "1.02");
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_Ismustmobile())
                .params(map)
                .build()
                .execute(new JsonCallback<IsmustmobileBean >() {
                    @Override
                    public void onResponse(IsmustmobileBean response) {
                        IsmustmobileBean.DataBean data = response.getData();
                        // A refused reply (e.g. code 101, token expired) carries no data.
                        if (data != null) ismustmobile = data.getIsmustmobile();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupViews() {

    }


    /**
     * Removes both registrations made in onActivityCreated; unregisterReceiver throws
     * IllegalArgumentException if the receiver was never registered, so this relies on
     * onActivityCreated having completed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        registerObservers(false);
    }
}
