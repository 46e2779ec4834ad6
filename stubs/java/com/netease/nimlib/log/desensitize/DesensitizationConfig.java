// Stand-in for the NIM SDK's log desensitisation setting (SDKOptions.logDesensitizationConfig).
package com.netease.nimlib.log.desensitize;

public class DesensitizationConfig {
    /** When on, query strings (tokens, signatures) are masked in logged URLs. */
    public boolean enabled = true;
}
