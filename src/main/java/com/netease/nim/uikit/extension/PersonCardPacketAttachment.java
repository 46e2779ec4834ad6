/*
 * Carries a contact card in a custom message: the sender fills the four fields through the
 * setters, packData writes them under keys named like the fields, and parseData reads the same
 * keys back on receipt.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 个人名片消息: 名片 Id、名称、标题、头像
 */
public class PersonCardPacketAttachment extends CustomAttachment {

    private String personCardId;
    private String personCardContent;
    private String personCardTitle;
    private String personCardImgHead;

    public PersonCardPacketAttachment() {
        super(CustomAttachmentType.PersonCardPacket);
    }

    public void setPersonCardId(String personCardId) {
        this.personCardId = personCardId;
    }

    public void setPersonCardContent(String personCardContent) {
        this.personCardContent = personCardContent;
    }

    public void setPersonCardTitle(String personCardTitle) {
        this.personCardTitle = personCardTitle;
    }

    public void setPersonCardImgHead(String personCardImgHead) {
        this.personCardImgHead = personCardImgHead;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString yields null for any key the sender left out, so every field may be null after
        // parsing.
        personCardId = data.getString("personCardId");
        personCardContent = data.getString("personCardContent");
        personCardTitle = data.getString("personCardTitle");
        personCardImgHead = data.getString("personCardImgHead");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // These keys must match the ones parseData reads; renaming one on either side breaks cards
        // exchanged with other clients.
        data.put("personCardId", personCardId);
        data.put("personCardContent", personCardContent);
        data.put("personCardTitle", personCardTitle);
        data.put("personCardImgHead", personCardImgHead);
        return data;
    }
}
