/*
 * Gson fills the nested DataBean from the reply's "data" object by field name, so redid and words
 * must match the server's keys; missing ones stay null.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * Reply of /api/wallet/givered: the new packet's id and its words.
 */
public class SendRedPacket extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String redid;
        private String words;

        public String getRedid() {
            return redid;
        }

        public String getWords() {
            return words;
        }
    }
}
