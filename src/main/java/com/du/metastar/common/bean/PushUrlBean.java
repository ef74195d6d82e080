/*
 * Push settings with two push URLs, a definition string, a stream id and spaceSecond as the only
 * int field.
 */
package com.du.metastar.common.bean;

public class PushUrlBean {

    public String liveBroadcastPushTrtc;
    public String definition;
    public String liveBroadcastPushUrl;
    public int spaceSecond;
    public String streamId;
}
