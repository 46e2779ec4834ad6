/*
 * Feeds a member-selector result into MainActivity.onActivityResult and checks that a team is
 * created on the stub server and its chat is opened. It also checks that a selection with an
 * unknown account fails, showing the server's error code in a toast. The selected accounts travel
 * in the RESULT_DATA string list extra. The activity controller is kept in a field so the @After
 * method can destroy it even when an assertion fails.
 */
package app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.main.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeamCreatorTest extends AppTestBase {

    private static Intent selected(String... accounts) {
        // Packs the accounts the way the selector returns them, as a string ArrayList under
        // RESULT_DATA.
        return new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(Arrays.asList(accounts)));
    }

    private ActivityController<MainActivity> main;

    @After
    public void restore() {
        main.destroy();
    }

    @Test
    public void selectorResultCreatesTeamAndOpensItsSession() throws Exception {
        StubServer.registerUser("1002", "Bob", "nim-bob");
        StubServer.registerUser("1003", "Carol", "nim-carol");
        signIn("1001", "alice123");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = this.main.get();
        settle();
        // Under request code 2, an OK result creates a team from the selected accounts.
        main.onActivityResult(2, Activity.RESULT_OK, selected("1002", "1003"));
        waitFor(() -> "创建群成功".equals(ShadowToast.getTextOfLatestToast()));
        // the session opens 50 ms after the team is created
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // Drains started activities until one is the team session, since other intents may be
        // queued ahead of it.
        waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("TeamMessageActivity")) return true;
            }
            return false;
        });
        List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        Team team = teams.get(teams.size() - 1);
        // Three members: the two chosen accounts plus the signed-in creator.
        assertEquals(3, team.getMemberCount());

        // An unregistered account makes the server refuse with 404, and the toast appends a hint
        // about banned accounts.
        main.onActivityResult(2, Activity.RESULT_OK, selected("1002", "nobody"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("创建群失败, code=404"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("请检查成员中是否包含已被封禁账号"));
    }
}
