/*
 * Carries a vibrate message whose only payload is the title to display, sent and read under
 * "title"; a message without it leaves title null.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 震动消息: 显示的标题
 */
public class VibratorAttachment extends CustomAttachment {

    private String title;

    public VibratorAttachment() {
        super(CustomAttachmentType.Vibrator);
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        return data;
    }
}
