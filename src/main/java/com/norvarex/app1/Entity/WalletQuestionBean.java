/*
 * Extends BaseBean with a list of Question objects, each holding one question String. Question is
 * a non-static inner class.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

public class WalletQuestionBean extends BaseBean {
    public List<Question> data;
    public class Question {
        public String question;
    }
}
