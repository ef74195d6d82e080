/*
 * Pairs a type and an amount with one nested daily welfare record whose counts, award flag and
 * countdown are all strings.
 */
package com.du.metastar.common.bean;

public class TaskAwardBean {

    public WelfareDailyBean welfareDaily;
    public String type;
    public String amount;

    public static class WelfareDailyBean {

        public String welfareDailyId;
        public String welfareDailyName;
        public String welfareDailyType;
        public String completionCount;
        public String isAward;
        public String count;
        public String welfareAmount;


        public String countDownTime;
    }
}
