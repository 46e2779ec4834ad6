/*
 * Extends BaseBean with a data field holding two String values in SignInfo, a non-static inner
 * class.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

public class IsSignBean extends BaseBean
{
	public SignInfo data;

	public class SignInfo{
		public String issign;
		public String gold;

	}
}
