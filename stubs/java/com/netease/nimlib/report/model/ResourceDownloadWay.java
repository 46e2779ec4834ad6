// Stand-in for the NIM SDK's report enum of download ways (spelling as the SDK's callers use it).
package com.netease.nimlib.report.model;

public enum ResourceDownloadWay {
    kResourceDownlaodWayNOS(0), kResourceDownlaodWayFCSNext(1);

    private final int value;

    ResourceDownloadWay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
