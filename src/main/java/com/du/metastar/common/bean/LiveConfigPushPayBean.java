/*
 * Wraps a single LiveTimeConfigBean whose fields, freeTime and chargeGold among them, are all
 * strings that start null.
 */
package com.du.metastar.common.bean;

public class LiveConfigPushPayBean {

    public LiveTimeConfigBean liveTimeConfig;

    public static class LiveTimeConfigBean {

        public String id;
        public String freeTime;
        public String chargeGold;
        public String tip;
        public String notice;
    }
}
