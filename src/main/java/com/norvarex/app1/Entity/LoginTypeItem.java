/*
 * Extends BaseBean with a LoginTypeBean payload and a time string that starts empty, so getTime
 * returns null only after setTime is given null.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.LoginTypeBean;
import com.netease.nim.uikit.rest.entity.BaseBean;

public class LoginTypeItem extends BaseBean
{
	private LoginTypeBean data;
	private String time = "";

	public LoginTypeBean getData()
	{
		return data;
	}

	public String getTime()
	{
		return time;
	}

	public void setData(LoginTypeBean data)
	{
		this.data = data;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
}
