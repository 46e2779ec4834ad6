// Stand-in for the NIM SDK's login event record, reported with a link probe.
package com.netease.nimlib.report.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginEventModel {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public LoginEventModel(Map<String, Object> values) {
        this.values.putAll(values);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }

    @Override
    public String toString() {
        return "LoginEventModel" + values;
    }
}
