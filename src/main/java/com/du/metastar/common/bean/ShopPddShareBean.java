/*
 * Holds only one coupon share link string, null until assigned.
 */
package com.du.metastar.common.bean;

public class ShopPddShareBean {

    public String couponShareUrl;
}
