/*
 * Combines a grading status and tip, one withdrawal chain configuration, and a list of saved
 * wallet addresses.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class WithDrawConfigBean {

    public boolean gameGradeStatus;
    public WithdrawalChainConfigBean withdrawalChainConfig;
    public String gameGradeStr;
    /**
     * Null until assigned; each entry keeps its own id, user id and add time beside the address.
     */
    public List<UserWalletAddressesBean> userWalletAddresses;

    public static class WithdrawalChainConfigBean {

        public String gasAmount;
        public String isFirst;
        public String gasTitle;
        public String setFirstTip;
        public String withdrawalUnitTime;
        /**
         * Proportion, balance and limit fields are doubles; counts, dates and gasAmount are
         * strings needing a parse before arithmetic.
         */
        public double serviceChargeProportion;
        public String endDay;
        public String editTime;
        public String rule;
        public String withdrawalCount;
        public String confSwitch;
        public String confDes;
        public String addTime;
        public String walletAddressTitle;
        public String id;
        public String startDay;
        public double balance;

        public double maxAmount;
        /**
         * A double like the other amounts, so it reads 0.0 when never set.
         */
        public double firstWithdrawalNoServiceCharge;
        public double minAmount;
        public double sumAmount;

        public String chainType;
        public String tip;
    }

    public static class UserWalletAddressesBean {

        public String walletAddress;
        public String id;
        public String addTime;
        public String userId;
    }
}
