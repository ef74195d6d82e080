/*
 * Holds ten strings about one order, its amounts, award flag and product image; the amount fields
 * need parsing before any arithmetic.
 */
package com.du.metastar.common.bean;

public class OrderListRechargeBean {

    public String actualOrderAmount;
    public String orderPayTime;
    public String promotionAmount;
    public String orderId;
    public String totalCalculatePower;
    public String isAward;
    public String totalGoldAward;
    public String shopName;
    public String rechargeCode;
    public String productImg;
}
