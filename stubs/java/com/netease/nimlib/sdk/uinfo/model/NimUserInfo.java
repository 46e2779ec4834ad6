// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

/** A user as the stand-in server keeps it; the setters are for StubServer callers (the "other side"). */
public class NimUserInfo implements UserInfo {
    private final String account;
    private String name;
    private String avatar;
    private GenderEnum gender = GenderEnum.UNKNOWN;
    private String birthday;
    private String mobile;
    private String email;
    private String signature;
    private String extension;

    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The SDK's NimUserInfo is an interface with getters only, so this constructor and the setters
     * here exist only in this stub.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
