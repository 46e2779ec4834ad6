/*
 * Read-only holder of two parsed fields; speakingspace arrives as text and must be parsed before
 * use as a number.
 */
package com.netease.nim.uikit;

/**
 * Speaking-limit settings: isspeakingtime (1 = limited) and speakingspace (seconds between two messages).
 */
public class LoginTypeBean {
    private int isspeakingtime;
    private String speakingspace;

    public int getIsspeakingtime() {
        return isspeakingtime;
    }

    public String getSpeakingspace() {
        return speakingspace;
    }
}
