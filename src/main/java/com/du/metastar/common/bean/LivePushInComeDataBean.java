/*
 * Wraps a ResultMapBean whose settlement amounts, count and commission are strings; its two
 * timestamps are primitive long, so they read 0 when unset.
 */
package com.du.metastar.common.bean;

public class LivePushInComeDataBean {

    public ResultMapBean resultMap;

    public static class ResultMapBean {

        public String unSettlement;
        public String allSettlement;
        public String inSettlement;
        public String count;
        public String commission;
        public long startTimeStamp;
        public long endTimeStamp;
    }
}
