/*
 * Groups one record and a list of records of the same nested type, all as plain mutable holders
 * with no logic. Each record mixes an int, text fields and two boolean flags.
 */
package com.du.metastar.common.beans;

import java.util.List;

public class PropertyListBean {

    /**
     * The single record and the list are independent fields; nothing here requires accountVo to be
     * one of the list's elements.
     */
    private PropertyBean accountVo;
    private List<PropertyBean> accountVoList;

    public PropertyBean getAccountVo() {
        return accountVo;
    }

    public List<PropertyBean> getAccountVoList() {
        return accountVoList;
    }

    public void setAccountVo(PropertyBean accountVo) {
        this.accountVo = accountVo;
    }

    /**
     * Stores the list that getAccountVoList returns; the setter's name differs from the field's
     * name.
     */
    public void setPropertyBean(List<PropertyBean> accountVoList) {
        this.accountVoList = accountVoList;
    }

    /**
     * Declared static, so records can be created without an enclosing PropertyListBean.
     */
    public static class PropertyBean {

        private int assetType;
        /**
         * Balance values are kept as text and returned unparsed; they are null when never set.
         */
        private String balance;
        private String coinName;
        private String tag;
        private String confDes;
        private String imgUrl;
        private String totalInBalance;
        /**
         * Both flags read as false until set, and their getters use the is prefix rather than get.
         */
        private boolean showFlag;
        private boolean withdrawFlag;
        public int getAssetType() {
            return assetType;
        }

        public String getBalance() {
            return balance;
        }

        public String getCoinName() {
            return coinName;
        }

        public String getConfDes() {
            return confDes;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTag() {
            return tag;
        }

        public String getTotalInBalance() {
            return totalInBalance;
        }

        public boolean isShowFlag() {
            return showFlag;
        }
        public boolean isWithdrawFlag() { return withdrawFlag; }

        public void setAssetType(int assetType) {
            this.assetType = assetType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setCoinName(String coinName) {
            this.coinName = coinName;
        }

        public void setConfDes(String confDes) {
            this.confDes = confDes;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTotalInBalance(String totalInBalance) {
            this.totalInBalance = totalInBalance;
        }

        public void setWithdrawFlag(boolean withdrawFlag) { this.withdrawFlag = withdrawFlag; }
    }
}
