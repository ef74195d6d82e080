/*
 * Wraps a single gold amount, kept as a string rather than a number.
 */
package com.du.metastar.common.bean;

public class QueryGoldCountBean {

    public String gold;
}
