/*
 * Keeps data as a Gson JsonElement, so callers check whether it is a primitive or an object before
 * reading it.
 */
package com.netease.nim.uikit.entity;

import com.google.gson.JsonElement;
import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * A reply whose data is read as it comes (a string, a number or an object).
 */
public class BaseRequsetBean extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
