package com.norvarex.app1.Entity;

/**
 * @Description: 系统推送消息基础类
 */
public class SystemPush {
    /**
     * type : 1
     * data : {"islogin":"0"}
     */
    public int type;    //4=语聊群发通知，1要求客户端重新登录
    public DataBean data;

    public static class DataBean {

        //如果是要求客户端重新登陆，则值为1
        public String islogin;

    }
}
