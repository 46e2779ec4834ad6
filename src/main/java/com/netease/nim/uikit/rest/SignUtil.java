/*
 * Callers fill their own parameters and then call genParams, which delegates hashing to sign; any
 * parameter added after genParams is not covered by the signature.
 */
package com.netease.nim.uikit.rest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import app.avatar.KitHelper;

/**
 * Signs a request's parameters in place: adds the signed-in user's token, the time in seconds and
 * "sign", the MD5 of every other parameter as key=value joined by "&amp;" in key order. The server
 * answers code 101 when the token is not the one it gave at login.
 */
public class SignUtil {

    public static void genParams(Map<String, String> params) {
        String token = KitHelper.getToken();
        // A missing token is sent as an empty string, so the key is always present and always part
        // of the signed text.
        params.put("token", token == null ? "" : token);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.remove("sign");
        params.put("sign", sign(params));
    }

    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in String order: {v, os, token, time} joins as
        // os=android&time=...&token=...&v=1.02. Null values are hashed as empty strings.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to the full 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
