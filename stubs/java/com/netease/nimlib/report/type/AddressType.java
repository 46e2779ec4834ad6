// Stand-in for the NIM SDK's report enum of address kinds.
package com.netease.nimlib.report.type;

public enum AddressType {
    LBS, LINK
}
