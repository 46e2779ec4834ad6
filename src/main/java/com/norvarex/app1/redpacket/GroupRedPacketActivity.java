/*
 * Hosts the four red packet forms for a team, showing one fragment at a time in a container and
 * colouring the chosen tab red. Tapping a tab builds a new form and replaces the current one, so
 * anything typed into the old form is dropped. The team id sits in a static field that the forms
 * read, so it holds the team of the most recently created screen.
 */
package com.norvarex.app1.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

import app.redpacket.send.LuckyRedPacketFragment;
import app.redpacket.send.NormalRedPacketFragment;
import app.redpacket.send.PasswordRedPacketFragment;
import app.redpacket.send.VoiceRedPacketFragment;

/**
 * Team red packet screen: the normal, lucky, password and voice forms as tabs. The form itself sets
 * this screen's result (redType, redid, words, money) and finishes it.
 */
public class GroupRedPacketActivity extends UI implements View.OnClickListener {
    /** The team the forms send to; set from the recv_id extra. */
    public static String teamId;

    /**
     * Array order sets each tab's index, which must match the order of the chain in selectTab.
     */
    private static final int[] TABS = {R.id.red_packet_tab_normal, R.id.red_packet_tab_lucky,
            R.id.red_packet_tab_password, R.id.red_packet_tab_voice};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_red_packet);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "发红包";
        setToolBar(R.id.toolbar, options);

        // Assigned before selectTab(0) commits the first form, so the form finds it set.
        teamId = getIntent().getStringExtra("recv_id");
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            // Turns the clicked view's id into its tab index; clicks from other views match
            // nothing.
            if (TABS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        // Index 3, or any index past 2, gives the voice form.
        Fragment form = index == 0 ? new NormalRedPacketFragment() : index == 1 ? new LuckyRedPacketFragment()
                : index == 2 ? new PasswordRedPacketFragment() : new VoiceRedPacketFragment();
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == index ? R.color.red : R.color.black));
        }
        // commitNow runs the replace at once, so the new form is attached before this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.group_red_packet_container, form).commitNow();
    }
}
