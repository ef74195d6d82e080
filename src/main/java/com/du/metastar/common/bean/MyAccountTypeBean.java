/*
 * Carries top-level balance strings next to a nested AccountVoBean; balance and totalInBalance
 * appear at both levels as separate fields that nothing here keeps in step.
 */
package com.du.metastar.common.bean;

public class MyAccountTypeBean {

    public AccountVoBean accountVo;
    public String balance;
    public String balanceUsed;
    public String rmb;
    public String totalBalance;
    public String balanceFreeze;
    public String totalInBalance;

    public static class AccountVoBean {

        public String totalInBalance;
        public String assetType;
        public String balance;
        public String tag;
        public String confDes;
        public boolean withdrawFlag;
    }
}
