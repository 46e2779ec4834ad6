// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.emoji): where a sticker's picture is.
package com.netease.nim.uikit.business.session.emoji;

public class StickerManager {
    private static final StickerManager instance = new StickerManager();

    public static StickerManager getInstance() {
        return instance;
    }

    /**
     * A chartlet that is already a URL (custom stickers) is used as it is; a built-in one is the asset
     * sticker/<catalog>/<chartlet>, ".png" added when the name has no extension.
     */
    public String getStickerUri(String catalog, String chartlet) {
        if (chartlet == null) {
            return null;
        }
        if (chartlet.contains("://")) {
            return chartlet;
        }
        String name = chartlet.contains(".") ? chartlet : chartlet + ".png";
        return "file:///android_asset/sticker/" + catalog + "/" + name;
    }
}
