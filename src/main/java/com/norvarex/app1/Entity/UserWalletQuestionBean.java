/*
 * Extends BaseBean with a data object holding a single question String in a non-static inner
 * class.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

public class UserWalletQuestionBean extends BaseBean {
    public Wallet data;
    public class Wallet {
        public String question;
    }
}
