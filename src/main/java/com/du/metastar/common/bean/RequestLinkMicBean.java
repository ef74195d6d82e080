/*
 * Holds one int id for a link-mic request; it is 0 when unset.
 */
package com.du.metastar.common.bean;

public class RequestLinkMicBean {

    public int liveRtcApplyId;
}
