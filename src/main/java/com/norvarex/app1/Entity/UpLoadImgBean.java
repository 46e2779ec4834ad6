/*
 * Gson fills image and imgCompPath from the reply's "data" object by field name; either one is
 * null when the server leaves it out.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * Reply of /api/other/uploadimage: the stored image and its compressed copy.
 */
public class UpLoadImgBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String imgCompPath;

        public String getImage() {
            return image;
        }

        public String getImgCompPath() {
            return imgCompPath;
        }
    }
}
