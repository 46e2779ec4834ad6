/*
 * Checks the mapping between a message's JSON type number and the attachment classes, in both
 * directions. Each sample parses to the expected class and, except for the opened red packet,
 * serializes back to equal JSON. Unknown types fall back to DefaultCustomAttachment, while input
 * without a type, or input that is not JSON, yields null. The last test sends a dice message
 * through the stub server and checks that the receiver gets a separate attachment object with the
 * same value.
 */
package com.netease.nim.uikit.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.norvarex.app1.AppTestBase;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomAttachParserTest extends AppTestBase {

    private final CustomAttachParser parser = new CustomAttachParser();

    @Test
    public void everyTypeRoundTrips() {
        // LinkedHashMap keeps the cases in insertion order, and each JSON key doubles as the
        // assertion message, so a failure names the sample that broke.
        Map<String, Class<?>> cases = new LinkedHashMap<>();
        cases.put("{\"type\":1,\"data\":{\"value\":2}}", GuessAttachment.class);
        cases.put("{\"type\":2,\"data\":{\"path\":\"/sdcard/a.png\",\"size\":12,\"url\":\"http://x/a.png\"}}", SnapChatAttachment.class);
        cases.put("{\"type\":3,\"data\":{\"catalog\":\"basic\",\"chartlet\":\"smile\"}}", StickerAttachment.class);
        cases.put("{\"type\":5,\"data\":{\"value\":6}}", DiceAttachment.class);
        cases.put("{\"type\":100,\"data\":{\"rpId\":\"9\",\"rpContent\":\"恭喜发财\",\"rpTitle\":\"红包\"}}", RedPacketAttachment.class);
        cases.put("{\"type\":101}", RedPacketOpenedAttachment.class);
        cases.put("{\"type\":105,\"data\":{\"personCardId\":\"1002\",\"personCardContent\":\"Bob\",\"personCardTitle\":\"名片\",\"personCardImgHead\":\"h\"}}",
                PersonCardPacketAttachment.class);
        cases.put("{\"type\":106,\"data\":{\"title\":\"震一下\"}}", VibratorAttachment.class);
        cases.put("{\"type\":107,\"data\":{\"id\":\"0\",\"delay\":\"5000\",\"message\":\"您好\"}}", BurnMessageAttachment.class);
        cases.put("{\"type\":108,\"data\":{\"rpId\":\"9\",\"rpContent\":\"芝麻开门\",\"rpTitle\":\"口令红包\"}}", PasswordRedPacketAttachment.class);
        cases.put("{\"type\":109,\"data\":{\"rpId\":\"9\",\"rpContent\":\"你好\",\"rpTitle\":\"语音红包\"}}", VoiceRedPacketAttachment.class);
        cases.put("{\"type\":110,\"data\":{\"clear\":true}}", ClearMemberAttachment.class);
        for (Map.Entry<String, Class<?>> c : cases.entrySet()) {
            MsgAttachment a = parser.parse(c.getKey());
            assertEquals(c.getKey(), c.getValue(), a.getClass());
            // The opened red packet is checked only for its class.
            if (c.getValue() != RedPacketOpenedAttachment.class) {
                // Both sides are parsed before comparing, so key order in the toJson output does
                // not matter.
                assertEquals(c.getKey(), JSON.parseObject(c.getKey()), JSON.parseObject(a.toJson(false)));
            }
        }
        assertEquals("震一下", ((VibratorAttachment) parser.parse("{\"type\":106,\"data\":{\"title\":\"震一下\"}}")).getTitle());
        // A value of 6 maps to the SIX constant.
        assertEquals(DiceAttachment.Value.SIX, ((DiceAttachment) parser.parse("{\"type\":5,\"data\":{\"value\":6}}")).getValue());
    }

    @Test
    public void unknownTypeGetsTheDefaultAndBadJsonNothing() {
        // Type 4 is not in the table above, so it gets the default like any other unknown number.
        assertTrue(parser.parse("{\"type\":4,\"data\":{\"x\":1}}") instanceof DefaultCustomAttachment);
        assertTrue(parser.parse("{\"type\":999}") instanceof DefaultCustomAttachment);
        // A missing type field, or text that is not JSON, gives null rather than a default.
        assertNull(parser.parse("{\"data\":{}}"));
        assertNull(parser.parse("not json"));
        // A known type without data still parses, and its missing fields stay null.
        assertNull(((VibratorAttachment) parser.parse("{\"type\":106}")).getTitle());
    }

    @Test
    public void theAppParsesWhatArrives() throws Exception {
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        signIn("1001", "alice123");
        IMMessage sent = MessageBuilder.createCustomMessage("1002", SessionTypeEnum.P2P, "骰子", new DiceAttachment());
        StubServer.send("1001", sent);
        List<IMMessage> got = StubServer.messagesOf("1002", "1001", SessionTypeEnum.P2P);
        DiceAttachment dice = (DiceAttachment) got.get(got.size() - 1).getAttachment();
        // The received attachment is a different object with an equal value, so it was rebuilt on
        // the receiving side rather than shared with the sender.
        assertTrue(dice != sent.getAttachment());
        assertEquals(((DiceAttachment) sent.getAttachment()).getValue(), dice.getValue());
    }
}
