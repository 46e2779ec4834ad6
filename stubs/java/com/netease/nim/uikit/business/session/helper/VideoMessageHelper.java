// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.helper): the video recorder helper; the app only declares a field of this type.
package com.netease.nim.uikit.business.session.helper;

/**
 * Empty in this stub, unlike the UIKit class, which carries the video recording and picking logic.
 */
public class VideoMessageHelper {
}
