/*
 * Holds one binding record; RechargeBindingBean is a non-static inner class, so each instance
 * needs an enclosing RechargeBindingBean1 to be created.
 */
package com.du.metastar.common.bean;

public class RechargeBindingBean1 {

    public RechargeBindingBean rechargeBinding;

    public class RechargeBindingBean {

        public int id;
        public long userId;
        public String address;
        public String number;
        public String city;
        public String electricityMobile;
    }
}
