// Stand-in for the NIM SDK's report enum of event kinds.
package com.netease.nimlib.report.type;

public enum ReportEventType {
    kWebSocketProbe
}
