/*
 * Wraps one set of contact name, mobile and id card strings.
 */
package com.du.metastar.common.bean;

public class TravelInfoBean {

    public UserTravelInfoBean entity;

    public static class UserTravelInfoBean {
        public String contactIdCard;
        public String contactMobile;
        public String contactName;
    }
}
