/*
 * Reply holder with BaseBean's common fields plus data; if a parsed reply leaves ismustmobile
 * unset, the int stays 0.
 */
package com.netease.nim.uikit;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * Reply of /api/user/ismustmobile: data.ismustmobile (1 = a mobile number is required).
 */
public class IsmustmobileBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ismustmobile;

        public int getIsmustmobile() {
            return ismustmobile;
        }
    }
}
