package com.du.metastar.common.bean;

import java.util.List;

/**
 * Combines one recharge configuration, a time limit flag with its tip, and a list of recharge
 * options.
 */
public class TopUpConfigBean {

    public RechargeConfigBean rechargeConfig;
    public String timeLimitTip;
    public boolean isTimeLimit;

    public List<RechargeOptionListBean> rechargeOptionList;

    public static class RechargeConfigBean {

        public String confDes;
        public String id;
        public String uintTime;
        public String balance;
        public String count;
        public String type;
        public boolean noBalanceCheck;
    }

    public static class RechargeOptionListBean {

        /**
         * isSelect is a plain boolean, so it reads false until set, letting callers mark one
         * option without touching its string fields.
         */
        public boolean isSelect;
        public String gold;
        public String type;
        public String id;
        public String stockFlag;
        public String rmb;
    }
}
