/*
 * Edits the stub server's shell settings, runs AppUtils.loadAllSettings, and checks the static
 * values it writes into AppConstant, MainTabFragment and TeamMessageFragment. The load is
 * asynchronous. The servicer URL serves as the signal that it has finished, so every flag check
 * comes after that wait.
 */
package app.avatar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.norvarex.app1.AppConstant;
import com.norvarex.app1.AppTestBase;

import org.junit.Test;

import app.chat.core.home.fragment.MainTabFragment;

public class LoadAllSettingsTest extends AppTestBase {

    @Test
    public void flagsAndServicerFollowTheServersSystemSetting() throws Exception {
        signIn("1001", "alice123");
        JsonObject settings = server.data.getAsJsonObject("shell").getAsJsonObject("settings");
        settings.addProperty("servicer", "http://127.0.0.1/kefu2");
        // A value of 0 for discover or globalsign turns the matching show flag off.
        settings.addProperty("discover", 0);
        settings.addProperty("globalsign", 0);
        // speakingspace is given in seconds as a string and becomes 8000 milliseconds in
        // MUTE_DELAY.
        settings.addProperty("speakingspace", "8");
        // Removing teamout leaves SHOW_QUIT_TEAM at whatever value it held before.
        settings.remove("teamout");

        AppUtils.loadAllSettings();
        waitFor(() -> "http://127.0.0.1/kefu2".equals(MainTabFragment.servicer));
        assertFalse(AppConstant.SHOW_FIND);
        assertFalse(AppConstant.SHOW_SIGN);
        assertTrue(AppConstant.SHOW_WALLET);
        assertFalse(AppConstant.SHOW_RED_PACKET); // present at all: off, whatever its value
        assertTrue(AppConstant.SHOW_QUIT_TEAM); // absent: keeps its value
        assertEquals(8000, TeamMessageFragment.MUTE_DELAY);
        // The app version is the server's currVersion string parsed as a double.
        assertEquals(Double.parseDouble(server.data.getAsJsonObject("version").get("currVersion").getAsString()),
                AppConstant.AppVersion, 0);
    }
}
