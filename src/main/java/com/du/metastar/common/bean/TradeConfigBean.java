/*
 * Wraps transfer limits and charge settings together with a grading status and its tip.
 */
package com.du.metastar.common.bean;

public class TradeConfigBean {

    public TransferAccountConfigBean transferAccountConfig;
    // 提示文案
    public String gameGradeStr;
    // 是否定级
    public boolean gameGradeStatus;

    public static class TransferAccountConfigBean {

        /**
         * Proportion, limits and balance are doubles while counts, dates and sumAmount are
         * strings, so comparing across them needs a parse first.
         */
        public double serviceChargeProportion;
        public double maxAmount;
        public String transferAccountCount;
        public String ransferAccountUnitTime;
        public double minAmount;
        public String endDay;
        public String editTime;
        public String rule;
        public String transferAccountCountTotal;
        public String confSwitch;
        public String fromUserDayAmountTotal;
        public String confDes;
        public String addTime;
        public String id;
        public String startDay;
        public double balance;
        public String sumAmount;
    }
}
