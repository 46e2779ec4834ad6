/*
 * Plain public-field holder; data starts as an empty list, so a holder built without data has an
 * empty list rather than null.
 */
package com.netease.nim.uikit.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom stickers ("liked pictures"): the /api/emoji/search reply, also kept as JSON in Preferences2.
 */
public class LikePicBean {
    public int code;
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean {
        public String imgpath;
        public String imgCompPath;
        public String id;
    }
}
