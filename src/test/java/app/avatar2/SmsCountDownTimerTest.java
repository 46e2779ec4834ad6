/*
 * Runs the SMS countdown on Robolectric's paused main looper and advances virtual time. The button
 * should be disabled with a seconds label on each tick, then enabled again with its given text
 * once time runs out.
 */
package app.avatar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.norvarex.app1.AppTestBase;

import org.junit.Test;

import java.time.Duration;

public class SmsCountDownTimerTest extends AppTestBase {

    @Test
    public void buttonCountsDownAndIsEnabledAgainAtTheEnd() {
        Button button = new Button(context());
        // 3 is the total in seconds and 1 the tick in seconds, as the labels below bear out.
        new SmsCountDownTimer(3, 1, button, "获取验证码").start();
        // Running the queued tasks fires the first tick at once, before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("倒计时3s", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("倒计时2s", button.getText().toString());
        assertFalse(button.isEnabled());

        // Another 2200 ms passes the three-second end with some margin, so the finish step
        // restores the text and enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
