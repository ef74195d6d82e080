// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): where a photo taken from the picker would
// be stored (public or private folder, FileProvider authority). The app never turns capture on, so the picker
// only records it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
