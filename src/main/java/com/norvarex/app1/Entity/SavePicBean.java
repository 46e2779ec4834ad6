/*
 * Extends BaseBean with a data object holding one String, imgId, in a non-static inner class.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

public class SavePicBean extends BaseBean {

    public Data data;

    public class Data{
        public String imgId;
    }
}
