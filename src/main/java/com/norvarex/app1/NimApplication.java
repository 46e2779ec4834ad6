/*
 * Runs once per process, in a fixed order: first the app context for KitHelper, then the server
 * address and package name that other helpers build on, then the IM SDK and UIKit, and last the
 * parser that turns custom message JSON into the attachment classes.
 */
package com.norvarex.app1;

import android.app.Application;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.utils.MethodUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;

import app.avatar.KitHelper;

/**
 * The application: sets up the IM SDK, UIKit, the backend address and the custom message parser
 * before any screen opens.
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KitHelper.setAppContext(this);
        // The backend address is a setting (R.string.server_url); every Host getter is built on it.
        Host.setBaseUrl(getString(R.string.server_url));
        // The Java package, where AppConstant, SessionHelper and the main activities live (not the
        // application id).
        MethodUtil.init("com.norvarex.app1");
        NIMClient.init(this, null, new SDKOptions());
        NimUIKit.init(this);
        // Registered after NIMClient.init, since the SDK's services are available only once it is
        // set up.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
