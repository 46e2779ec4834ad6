/*
 * Attachment of type CustomAttachmentType.BurnMessage holding three strings. parseData reads them
 * from the message's data object, and packData writes the same three keys back, so sent and
 * received copies match.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 阅后即焚消息 (固定效果): id、延时 (毫秒, 文本)、内容
 */
public class BurnMessageAttachment extends CustomAttachment {

    private String id;
    private String delay;
    private String message;

    public BurnMessageAttachment() {
        super(CustomAttachmentType.BurnMessage);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString("id");
        // delay stays text; fastjson's getString turns a number into its text and returns null for
        // a missing key.
        delay = data.getString("delay");
        message = data.getString("message");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("delay", delay);
        data.put("message", message);
        return data;
    }
}
