/*
 * Carries one amount string, null until assigned.
 */
package com.du.metastar.common.bean;

public class OneClickMiningBean {
    public String amount;
}
