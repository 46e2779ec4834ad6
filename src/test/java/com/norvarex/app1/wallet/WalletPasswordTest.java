/*
 * Tests the pay password keypad and its reset. The keypad's shuffle must finish and place every
 * digit, and a recycled cell view must not leak into a digit cell. A forgotten password can be
 * reset through the security question. The reset test first sets a question and an answer, then
 * reaches the reset screen from the keypad's 忘记密码 link during a red packet payment, and checks
 * each refusal before the success.
 */
package com.norvarex.app1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.norvarex.app1.redpacket.RedPacketFlow;
import com.norvarex.app1.redpacket.SendRedPacketActivity;

import org.junit.Test;

import app.keypad.KeypadAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E4: a forgotten pay password is reset from the keypad's 忘记密码 with the security answer. */
public class WalletPasswordTest extends RedPacketFlow {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void shuffledKeypadHoldsEachDigitOnce() throws Exception {
        KeypadAdapter keys = new KeypadAdapter(RuntimeEnvironment.getApplication());
        // The shuffle runs on a daemon thread joined for at most 5 s, so a shuffle that never
        // returns fails the test instead of hanging it.
        Thread shuffle = new Thread(keys::shuffleNumbers);
        shuffle.setDaemon(true);
        shuffle.start();
        shuffle.join(5000);
        assertFalse(shuffle.isAlive());
        int digits = 0;
        for (int i = 0; i < 12; i++) {
            int cell = (Integer) keys.getItem(i);
            // Cells holding -1000 are skipped, and every other cell sets the bit for its digit.
            if (cell != -1000) digits |= 1 << cell;
        }
        // 0x3FF has bits 0 to 9 set, so each digit from 0 to 9 must appear in some cell.
        assertEquals(0x3FF, digits);
    }

    @Test
    public void deleteKeyViewIsNotReusedForADigit() {
        KeypadAdapter keys = new KeypadAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The view for cell 11 is handed back as the recycled view for position 0.
        android.view.View delete = keys.getView(11, null, null);
        android.view.View one = keys.getView(0, delete, null);
        assertTrue(one instanceof TextView);
        // The first cell must show the digit 1 whatever view it was given to reuse.
        assertEquals("1", ((TextView) one).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityAnswer() throws Exception {
        signIn("1001", "alice123");
        WalletQuestionSetActivity questions = Robolectric.buildActivity(WalletQuestionSetActivity.class).setup().get();
        RadioGroup group = questions.findViewById(R.id.wallet_question_group);
        // The question options appear later, so the test waits until all three are present.
        waitFor(() -> group.getChildCount() == 3);
        // The second option is chosen, and the reset screen must later show this same question.
        group.check(group.getChildAt(1).getId());
        type(questions, R.id.wallet_answer, "北京");
        questions.findViewById(R.id.wallet_question_commit).performClick();
        waitFor(questions::isFinishing);

        Intent toSend = new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class).putExtra("recv_id", "1002");
        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, toSend).setup().get();
        type(send, R.id.et_money, "1");
        send.findViewById(R.id.bt_commit).performClick();
        keypad().findViewById(R.id.find_pwd).performClick();
        Intent forgot = shadowOf(send).getNextStartedActivity();
        ModifyWalletPwdIIActivity reset = Robolectric.buildActivity(ModifyWalletPwdIIActivity.class, forgot).setup().get();
        // The reset screen shows the question set above once it has loaded.
        waitFor(() -> "您的出生地是？".contentEquals(((TextView) reset.findViewById(R.id.wallet_question_text)).getText()));

        type(reset, R.id.wallet_answer, "上海");
        type(reset, R.id.wallet_new_pwd, "246810");
        type(reset, R.id.wallet_new_pwd_again, "246801");
        reset.findViewById(R.id.wallet_pwd_commit).performClick();
        // Read without waiting, because the mismatch is caught on the screen before any request is
        // sent.
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.wallet_new_pwd_again, "246810");
        reset.findViewById(R.id.wallet_pwd_commit).performClick();
        // The wrong answer is refused by the server, so the test waits for the toast.
        waitFor(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()));
        // Still the old 123456, because the refused request must not change the stored password.
        assertEquals("123456", server.user("1001").get("paypass").getAsString());

        type(reset, R.id.wallet_answer, "北京");
        reset.findViewById(R.id.wallet_pwd_commit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("246810", server.user("1001").get("paypass").getAsString());
    }
}
