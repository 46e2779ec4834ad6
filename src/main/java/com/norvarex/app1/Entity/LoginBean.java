/*
 * Extends BaseBean with an account, a String id and a nested DataBean holding per-user values. The
 * outer class exposes getters and setters, while the nested class mostly uses public fields.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

public class LoginBean extends BaseBean
{
	private String account;
	private DataBean data;
	private String id;

	public String getAccount()
	{
		return account;
	}

	public DataBean getData()
	{
		return data;
	}

	public String getId()
	{
		return id;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public void setData(DataBean data)
	{
		this.data = data;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public static class DataBean {
		public String account;
		public int id;
		public String nimtoken;
		/**
		 * invitecode starts as an empty string rather than null, while the other String fields of
		 * DataBean start as null. DataBean's id is an int, unlike the outer String id.
		 */
		public String invitecode = "";
		public String token;
		public int issup;
		public int redpacket;
		public String friendcover;	//朋友圈背景图

		private List<String> userLastAlbum;

		public List<String> getUserLastAlbum() {
			return userLastAlbum;
		}

		public void setUserLastAlbum(List<String> userLastAlbum) {
			this.userLastAlbum = userLastAlbum;
		}
	}
}
