/*
 * Live status response: show status, path and point as strings, an int broadcast count, and a
 * nested LiveBroadcast record whose ids, times and titles are all strings. liveBroadcast is null
 * until assigned, so check it before reading its fields.
 */
package com.du.metastar.common.bean;

public class QueryLivingBean {

    public String showStatus;
    public String path;
    public String point;
    public int liveBroadcastNum;
    public LiveBroadcast liveBroadcast;

    public static class LiveBroadcast {

        public String id;
        public String liveBroadcastAppointmentStartTime;
        public String userId;
        public String userNum;
        public String liveBroadcastStartTime;
        public String title;
        public String status;
        public String img;
        public String path;
        public String userHead;
        public String groupId;
        public String groupName;
        public String liveTitle;
    }
}
