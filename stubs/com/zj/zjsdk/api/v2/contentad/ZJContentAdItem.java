// Stand-in for com.zj.zjsdk.api.v2.contentad.ZJContentAdItem of the ZJ ad SDK (not served by any
// registry): one item of the content feed.
package com.zj.zjsdk.api.v2.contentad;

public class ZJContentAdItem {

    private final int materialType;
    private final String id;

    public ZJContentAdItem(int materialType, String id) {
        this.materialType = materialType;
        this.id = id;
    }

    /** 2 for a video item. */
    public int getMaterialType() {
        return materialType;
    }

    public String getId() {
        return id;
    }
}
