// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {
    public enum ThumbType {
        /** Scale to fit inside the box. */
        Internal,
        /** Scale to cover the box and crop the middle. */
        Crop,
        /** Scale to cover the box. */
        External
    }
}
