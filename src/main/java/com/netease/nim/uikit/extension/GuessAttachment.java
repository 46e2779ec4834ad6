/*
 * Carries one guessing-game choice as an int under "value"; parseData stores whatever number
 * arrives, with no range check, and a missing key gives 0.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 猜拳消息: 出的拳 (value)
 */
public class GuessAttachment extends CustomAttachment {

    private int value;

    public GuessAttachment() {
        super(CustomAttachmentType.Guess);
    }

    @Override
    protected void parseData(JSONObject data) {
        value = data.getIntValue("value");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", value);
        return data;
    }
}
