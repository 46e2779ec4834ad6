/*
 * Holds one die roll for a custom message: the constructor rolls a random face, packData sends its
 * point under "value", and parseData on receipt replaces the roll with the sent point, so both
 * ends show the same face.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * 骰子消息: 创建时即掷出点数, 收到时以消息中的点数为准
 */
public class DiceAttachment extends CustomAttachment {

    public enum Value {
        ONE, TWO, THREE, FOUR, FIVE, SIX;

        public int getPoint() {
            // ONE has ordinal 0, so adding 1 gives points 1 through 6.
            return ordinal() + 1;
        }

        public String getDesc() {
            return "[骰子] " + getPoint() + "点";
        }
    }

    private Value value;

    public DiceAttachment() {
        super(CustomAttachmentType.DICE);
        value = Value.values()[new Random().nextInt(6)];
    }

    public Value getValue() {
        return value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing value (getIntValue gives 0) or one outside 1–6 keeps the constructor's random
        // roll; 4 selects Value.values()[3], which is FOUR.
        int point = data.getIntValue("value");
        if (point >= 1 && point <= 6) {
            value = Value.values()[point - 1];
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", value.getPoint());
        return data;
    }
}
