/*
 * Pairs a string flag named isCanTalking with a tip text; both stay null until assigned.
 */
package com.du.metastar.common.bean;

public class LiveCommentPermissionBean {

    public String isCanTalking;
    public String tip;
}
