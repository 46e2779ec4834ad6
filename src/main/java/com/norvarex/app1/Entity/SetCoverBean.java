/*
 * Extends BaseBean with a data object holding one String, cover, in a non-static inner class.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

public class SetCoverBean extends BaseBean {

    public DataBean data;

    public class DataBean{
        public String cover;
    }
}
