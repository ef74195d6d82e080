package com.du.metastar.common.bean;

public class TotalRedPacketUuidBean {

    /**
     * Holds only the uuid as a String, and it is null until set.
     */
    public String totalRedPacketUuid;
}
