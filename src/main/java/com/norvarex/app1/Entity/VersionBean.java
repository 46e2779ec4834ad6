/*
 * Extends BaseBean with a data object of four Strings: updateType, currVersion, downUrl and
 * description. All start as null.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

public class VersionBean extends BaseBean {
    public Version data;
    public class Version {

		/**
		 * 是否强制升级
		 */
		public String updateType;
		public String currVersion;
		public String downUrl;

		public String description;
    }
}
