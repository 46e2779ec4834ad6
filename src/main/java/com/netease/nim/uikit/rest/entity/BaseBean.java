/*
 * Gson fills code and msg by field name, so the names must match the server's keys; the getters
 * only read them.
 */
package com.netease.nim.uikit.rest.entity;

/**
 * The envelope every server reply has: code (0 = success, 101 = token invalid) and msg. Subclasses
 * declare their own data field.
 */
public class BaseBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
