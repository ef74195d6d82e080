/*
 * Pairs a string seeAuth with an int trySeeTime that defaults to 0 when unset.
 */
package com.du.metastar.common.bean;

public class LivePayBean {

    public String seeAuth;
    public int trySeeTime;
}
