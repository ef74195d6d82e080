/*
 * Holds one amount as a plain string field, despite the get prefix.
 */
package com.du.metastar.common.bean;

public class TaskGetAmountBean {

    public String getAmount;
}
