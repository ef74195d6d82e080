/*
 * Wraps one LiveBroadcastBean holding a broadcast's fields; the outer liveBroadcast reference
 * stays null until assigned.
 */
package com.du.metastar.common.bean;

public class LiveInfoBean {

    public LiveBroadcastBean liveBroadcast;

    public static class LiveBroadcastBean {

        public boolean rtcSpeaking;
        public String userName;
        public String groupId;
        public String userNum;
        public String id;
        public String watchNum;
        public boolean shopType;
        public String title;
        public String liveBroadcastStartTime;
        public String img;
        public String status;
        public String userId;
        /**
         * Typed as Object, so callers must check its runtime type before treating it as any
         * particular value.
         */
        public Object liveBroadcastPullUrl;
        public String liveBroadcastAppointmentStartTime;
        public String userHead;
        /**
         * shopType is a boolean, shopEnable an int and the length a long; these primitives default
         * to false, 0 and 0 instead of null when unset.
         */
        public int shopEnable;
        public String groupName;
        public long liveBroadcastLengthTime;
        public String liveBroadcastEndTime;
        public String phoneUserNum;
    }
}
