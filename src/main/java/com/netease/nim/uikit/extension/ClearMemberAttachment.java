/*
 * Attachment of type CustomAttachmentType.ClearMember carrying one boolean under the key clear,
 * packed and parsed the same way.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 清除指令: 让对方也清除与自己的聊天记录
 */
public class ClearMemberAttachment extends CustomAttachment {

    private boolean clear;

    public ClearMemberAttachment() {
        super(CustomAttachmentType.ClearMember);
    }

    public boolean isClear() {
        return clear;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getBooleanValue gives false for a missing key, so an empty data object means no clear.
        clear = data.getBooleanValue("clear");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("clear", clear);
        return data;
    }
}
