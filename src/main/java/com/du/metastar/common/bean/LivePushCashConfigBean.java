/*
 * Carries one notice string, null until assigned.
 */
package com.du.metastar.common.bean;

public class LivePushCashConfigBean {

    public String notice;

}
