/*
 * Wraps one LivePhoneBean under liveRtcApply; every inner field, secondNum and gold included, is a
 * String, so numeric use needs parsing.
 */
package com.du.metastar.common.bean;

public class LivePhoneStatusBean {

    public LivePhoneBean liveRtcApply;

    public static class LivePhoneBean {

        public String addTime;
        public String payStatus;
        public String gold;
        public String liveId;
        public String secondNum;
        public String id;
        public String userNum;
        public String status;
        public String type;
    }
}
