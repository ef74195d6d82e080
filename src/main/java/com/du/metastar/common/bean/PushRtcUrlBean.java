/*
 * Three public strings: an RTC push URL, a stream id and a user number.
 */
package com.du.metastar.common.bean;

public class PushRtcUrlBean {

    public String rtcPushUrl;
    public String streamId;
    public String userNum;
}
