// Stand-in for the NIM SDK's report enum of HTTP methods.
package com.netease.nimlib.report.model;

public enum HttpMethod {
    kGet, kPost
}
