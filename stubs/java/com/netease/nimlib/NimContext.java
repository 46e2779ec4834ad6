// Stand-in for the NIM SDK's internal context holder (com.netease.nimlib.NimContext): the SDK options.
package com.netease.nimlib;

import com.netease.nimlib.log.desensitize.DesensitizationConfig;

public class NimContext {
    /** The internal options the SDK code reads. */
    public static class Options {
        public DesensitizationConfig logDesensitizationConfig = new DesensitizationConfig();
    }

    private static final Options OPTIONS = new Options();

    public static Options getSdkOptions() {
        return OPTIONS;
    }
}
