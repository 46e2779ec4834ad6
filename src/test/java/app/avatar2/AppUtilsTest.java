/*
 * Checks the relative-age and timestamp formatting helpers, both of which take epoch seconds as
 * strings.
 */
package app.avatar2;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class AppUtilsTest {
    /**
     * Captures the default zone when the test instance is built, so restoreZone can put it back
     * after the test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds an epoch-seconds string that many seconds before now, which is the input form both
     * helpers take.
     */
    private static String secondsAgo(long seconds) {
        return String.valueOf(System.currentTimeMillis() / 1000 - seconds);
    }

    @Test
    public void timeAgoAndFormatTimestamp() {
        // Under a minute gives the fixed text. 310 s gives 5m, 5400 s gives 1h, and 180000 s (50
        // hours) gives 2d, so each unit rounds down.
        assertEquals("刚刚", AppUtils.timeAgo(secondsAgo(20)));
        assertEquals("5m前", AppUtils.timeAgo(secondsAgo(5 * 60 + 10)));
        assertEquals("1h前", AppUtils.timeAgo(secondsAgo(90 * 60)));
        assertEquals("2d前", AppUtils.timeAgo(secondsAgo(50 * 3600)));

        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2024-01-02 11:04", AppUtils.formatTimestamp("1704164640"));
        // Unparsable or null input gives an empty string here, while timeAgo throws instead.
        assertEquals("", AppUtils.formatTimestamp("abc"));
        assertEquals("", AppUtils.formatTimestamp(null));
    }

    @Test(expected = NumberFormatException.class)
    public void timeAgoRejectsText() {
        AppUtils.timeAgo("abc");
    }
}
