/*
 * Walks the search-then-join flow for an advanced team. Alice searches for Bob's team by id, and
 * the search screen starts the join screen, which loads the team's info. Tapping join there adds
 * her and opens the team chat. A join screen given an unknown id must instead report that the team
 * does not exist.
 */
package com.norvarex.app1.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvancedTeamJoinActivityTest extends AppTestBase {

    @Test
    public void searchShowsTeamAndJoinOpensSession() throws Exception {
        StubServer.registerUser("1002", "Bob", "nim-bob");
        // Only Bob is in this team until Alice joins.
        Team team = StubServer.createTeam("1002", "爬山群", TeamTypeEnum.Advanced);
        signIn("1001", "alice123");
        AdvancedTeamSearchActivity s = Robolectric.buildActivity(AdvancedTeamSearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.contacts_input)).setText(team.getId());
        s.findViewById(R.id.contacts_action).performClick();
        // The join screen is built from the intent the search started, so it receives the same
        // team id.
        Intent open = shadowOf(s).getNextStartedActivity();

        AdvancedTeamJoinActivity j = Robolectric.buildActivity(AdvancedTeamJoinActivity.class, open).setup().get();
        TextView info = j.findViewById(R.id.contacts_text);
        // The team info fills in later, so the test waits until the text starts with the team
        // name.
        waitFor(() -> info.getText().toString().startsWith("爬山群"));
        j.findViewById(R.id.contacts_action).performClick();
        waitFor(j::isFinishing);
        assertTrue(shadowOf(j).getNextStartedActivity().getComponent().getClassName().endsWith("TeamMessageActivity"));
        // The Team object from StubServer must now list Alice as a member.
        assertTrue(team.getMember("1001") != null);

        // No team 999 was created, so the lookup must end in the not-found text.
        AdvancedTeamJoinActivity none = Robolectric.buildActivity(AdvancedTeamJoinActivity.class,
                new Intent().putExtra("teamId", "999")).setup().get();
        waitFor(() -> "该群不存在".equals(((TextView) none.findViewById(R.id.contacts_text)).getText().toString()));
    }
}
