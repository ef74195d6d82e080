/*
 * Gathers several pull URL strings with status, stream and user fields; stopAwardAnimal and
 * spaceSecond are primitives defaulting to false and 0, and userNumList stays null until assigned.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LivePullUrlBean {

    public String status;
    public String queryLiveBroadcastPullUrl;
    public String queryLiveBroadcastWebPullUrl;
    public String rtcPullUrl;
    public boolean stopAwardAnimal;
    public String queryLiveBroadcastPullHlsUrl;
    public String streamId;
    public List<String> userNumList;
    public String userNum;
    public int spaceSecond;
}
