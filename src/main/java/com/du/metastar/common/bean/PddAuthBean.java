/*
 * Holds two strings, mobileUrl and bind, both null until assigned.
 */
package com.du.metastar.common.bean;

public class PddAuthBean {
    public String mobileUrl;
    public String bind;
}
