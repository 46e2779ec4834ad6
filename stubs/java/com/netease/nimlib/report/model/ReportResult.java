// Stand-in for the NIM SDK's report enum of outcomes.
package com.netease.nimlib.report.model;

public enum ReportResult {
    kSucceed(200), kFailed(0), kAborted(600);

    private final int value;

    ReportResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
