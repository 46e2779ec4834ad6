/*
 * Extends BaseBean with a public list of DataBean rows. Each row holds an int id and type, a
 * BigDecimal amount, an int createtime and a String user_id.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

public class WalletBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int type;
        public BigDecimal amount;
        public int createtime;
        public String user_id;
    }
}
