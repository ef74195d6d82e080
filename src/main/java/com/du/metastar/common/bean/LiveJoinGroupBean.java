/*
 * Carries a single string, switchStatus, which is null until assigned.
 */
package com.du.metastar.common.bean;

public class LiveJoinGroupBean {

    public String switchStatus;
}
