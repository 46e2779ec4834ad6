/*
 * Sends a burn-after-reading image as a file attachment inside the custom message envelope: toJson
 * writes path, size and url into data and wraps it with the SnapChat type, and the JSONObject
 * constructor reads the same three keys back.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚图片: 一个文件附件, 以自定义消息的 {"type":2,"data":{...}} 收发
 */
public class SnapChatAttachment extends FileAttachment {

    public SnapChatAttachment() {
        super();
    }

    /** Reads the "data" that toJson writes (CustomAttachParser calls this instead of fromJson). */
    public SnapChatAttachment(JSONObject data) {
        super();
        if (data != null) {
            setPath(data.getString("path"));
            // A missing size reads as 0.
            setSize(data.getLongValue("size"));
            setUrl(data.getString("url"));
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put("path", getPath());
        data.put("size", getSize());
        data.put("url", getUrl());
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }
}
