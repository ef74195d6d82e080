/*
 * Serializable holder of a default amount and a list of value configurations, each a Serializable
 * record reached through getters and setters. Serializing the outer object walks into the list, so
 * every element must be serializable too.
 */
package com.du.metastar.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, Java derives one from each class's structure, so adding or
 * removing fields stops older serialized copies from reading back.
 */
public class ValueConfigListBean implements Serializable {

    /**
     * defaultAmount stays a string, so callers parse it before arithmetic.
     */
    private String defaultAmount;
    private List<ValueConfig> valueConfigList;

    public String getDefaultAmount() {
        return defaultAmount;
    }

    /**
     * Returns the stored list reference itself, so changes through it reach this object; null if
     * never set.
     */
    public List<ValueConfig> getValueConfigList() {
        return valueConfigList;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public void setValueConfigList(List<ValueConfig> valueConfigList) {
        this.valueConfigList = valueConfigList;
    }

    public static class ValueConfig implements Serializable {

        private String addTime;
        private int assetType;
        /**
         * confDes is an Object; if it holds a non-serializable value, serializing the outer object
         * throws NotSerializableException.
         */
        private Object confDes;
        private int confSwitch;
        private String editTime;
        private String effectiveDate;
        /**
         * exchangeProportion is a double, so a rate such as 0.1 is held only approximately.
         */
        private double exchangeProportion;
        private int id;

        public String getAddTime() {
            return addTime;
        }

        public int getAssetType() {
            return assetType;
        }

        public Object getConfDes() {
            return confDes;
        }

        public int getConfSwitch() {
            return confSwitch;
        }

        public String getEditTime() {
            return editTime;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public double getExchangeProportion() {
            return exchangeProportion;
        }

        public int getId() {
            return id;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAssetType(int assetType) {
            this.assetType = assetType;
        }

        public void setConfDes(Object confDes) {
            this.confDes = confDes;
        }

        public void setConfSwitch(int confSwitch) {
            this.confSwitch = confSwitch;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setExchangeProportion(double exchangeProportion) {
            this.exchangeProportion = exchangeProportion;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
