/*
 * Lets the user pick one security question and store an answer for it. onCreate fetches the
 * question list and adds one RadioButton per question to the group. The commit button then sends
 * the checked button's text and the trimmed answer through WalletActivity.post. A checked question
 * and a non-empty answer are both needed before anything is sent, and the screen closes only on
 * code 0.
 */
package com.norvarex.app1.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvarex.app1.Entity.WalletQuestionBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a security question (/api/wallet/questionList) and stores its answer (/api/wallet/setAnswer).
 */
public class WalletQuestionSetActivity extends UI {
    /**
     * Filled from the question list reply; its checked child is read on commit.
     */
    private RadioGroup questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_question_set);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "密保问题";
        setToolBar(R.id.toolbar, options);

        questions = findViewById(R.id.wallet_question_group);
        WalletActivity.post(Host.getApi_WalletQuestionList(), new HashMap<>(), new JsonCallback<WalletQuestionBean>() {
            @Override
            public void onResponse(WalletQuestionBean reply) {
                if (reply.getCode() != 0) {
                    toast(reply.getMsg());
                    return;
                }
                // Buttons are added in reply order, and RadioGroup gives each one an id as it is
                // added, which getCheckedRadioButtonId relies on.
                for (WalletQuestionBean.Question question : reply.data) {
                    RadioButton button = new RadioButton(WalletQuestionSetActivity.this);
                    button.setText(question.question);
                    questions.addView(button);
                }
            }
        });
        findViewById(R.id.wallet_question_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1 and findViewById returns null, which the next
                // check catches.
                RadioButton checked = findViewById(questions.getCheckedRadioButtonId());
                String answer = ((EditText) findViewById(R.id.wallet_answer)).getText().toString().trim();
                if (checked == null || TextUtils.isEmpty(answer)) {
                    toast("请选择问题并填写答案");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The question's text is sent rather than an index, so it must match the text from
                // the list reply.
                params.put("question", checked.getText().toString());
                params.put("answer", answer);
                WalletActivity.post(Host.getApi_WalletSetAnswer(), params, new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean reply) {
                        toast(reply.getMsg());
                        if (reply.getCode() == 0) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
