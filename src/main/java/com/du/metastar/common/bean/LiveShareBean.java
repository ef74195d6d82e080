/*
 * Holds five strings: broadcast image, share URL, detail, id and title.
 */
package com.du.metastar.common.bean;

public class LiveShareBean {

    public String liveBroadcastImg;
    public String liveBroadcastShareUrl;
    public String liveBroadcastDetail;
    public String id;
    public String title;
}
