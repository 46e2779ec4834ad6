/*
 * Gson fills the private data list from the reply's "data" array, one DataBean per entry, matching
 * fields by name; a reply without data leaves getData null.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/** Reply of /api/discovery/sites: the Discover tab's entries. */
public class DiscoverBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 2 = a built-in (native) entry; anything else opens url in the page. */
        public int type;
        public String name;
        public String url;
        /** Icon of a server entry (a URL); built-in entries use iconResId. */
        public String icon;
        public int iconResId;
    }
}
