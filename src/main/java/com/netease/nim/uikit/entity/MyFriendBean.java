/*
 * Plain implementation of the SDK's Friend interface with setters, so friend data can be built
 * locally and handed to code that expects a Friend.
 */
package com.netease.nim.uikit.entity;

import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义朋友对象
 */
public class MyFriendBean implements Friend {
    /**
     * Fields start as empty values rather than null, but the setters accept null and will replace
     * them.
     */
    private String account = "";
    private String alias = "";
    private Map<String, Object> extension = new HashMap<>();
    private String serverextension = "";

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String getServerExtension() {
        return serverextension;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setServerExtension(String serverextension) {
        this.serverextension = serverextension;
    }
}
