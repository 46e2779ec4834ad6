/*
 * Subclasses pass their type to the constructor and implement parseData and packData for their own
 * fields. toJson wraps their data together with the type through CustomAttachParser. fromJson
 * hands incoming data to parseData.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类: 消息 JSON 为 {"type":N,"data":{...}} (CustomAttachParser.packData)
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    /** data is null when the message carried no "data". */
    public void fromJson(JSONObject data) {
        // A missing data object skips parseData, so the fields keep their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
