/*
 * CountDownTimer that disables a TextView and shows the remaining seconds on it, then restores its
 * idle text and enables it when time runs out.
 */
package app.avatar2;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCountDownTimer extends CountDownTimer {

    private String idleText;
    private TextView textView;
    private int millisInFuture;
    private int countDownInterval;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, String idleText) {
        // Arguments are seconds. The extra 100 ms makes the first tick read the full count: 60
        // gives 60100 ms and shows 倒计时60s.
        super(millisInFuture * 1000 + 100, countDownInterval * 1000);
        this.textView = textView;
        this.idleText = idleText;
    }

    @Override
    public void onFinish() {
        textView.setText(idleText);
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText("倒计时" + millisUntilFinished / 1000 + "s");
    }
}
