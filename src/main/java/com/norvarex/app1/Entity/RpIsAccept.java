/*
 * isaccept is kept as a string, so callers compare it with "0" to "3" as text; a reply without
 * data leaves getData null.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * Reply of /api/wallet/isacceptred: isaccept "0" open, "1" taken by you, "2" expired, "3" all taken.
 */
public class RpIsAccept extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isaccept;

        public String getIsaccept() {
            return isaccept;
        }
    }
}
