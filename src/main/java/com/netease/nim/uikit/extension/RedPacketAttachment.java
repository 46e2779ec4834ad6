/*
 * Carries a red packet reference in a custom message: its id, description and title, written and
 * read under the keys rpId, rpContent and rpTitle.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包消息: 红包 id、说明、标题. 口令红包与语音红包只换类型.
 */
public class RedPacketAttachment extends CustomAttachment {

    private String rpId;
    private String rpContent;
    private String rpTitle;

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    /**
     * Lets the password and voice subclasses keep these three fields and their JSON layout while
     * sending a different message type.
     */
    protected RedPacketAttachment(int type) {
        super(type);
    }

    public String getRpId() {
        return rpId;
    }

    public String getRpContent() {
        return rpContent;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setRpContent(String rpContent) {
        this.rpContent = rpContent;
    }

    public void setRpTitle(String rpTitle) {
        this.rpTitle = rpTitle;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves its field null.
        rpId = data.getString("rpId");
        rpContent = data.getString("rpContent");
        rpTitle = data.getString("rpTitle");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("rpId", rpId);
        data.put("rpContent", rpContent);
        data.put("rpTitle", rpTitle);
        return data;
    }
}
