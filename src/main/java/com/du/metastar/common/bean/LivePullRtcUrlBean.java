/*
 * Holds three strings, rtcPullUrl, userNum and streamId, all null until assigned.
 */
package com.du.metastar.common.bean;

public class LivePullRtcUrlBean {

    public String rtcPullUrl;
    public String userNum;
    public String streamId;
}
