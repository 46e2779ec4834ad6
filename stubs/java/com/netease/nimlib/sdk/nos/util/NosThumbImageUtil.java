// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

/** Adds the image-service thumbnail query (imageView&thumbnail=WxH + x/z/y for internal/crop/external) to a URL. */
public class NosThumbImageUtil {
    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        if (url == null || url.isEmpty() || url.contains("thumbnail=")) {
            return url;
        }
        char mode = type == NosThumbParam.ThumbType.Crop ? 'z' : type == NosThumbParam.ThumbType.External ? 'y' : 'x';
        return url + (url.contains("?") ? "&" : "?") + "imageView&thumbnail=" + width + mode + height;
    }
}
