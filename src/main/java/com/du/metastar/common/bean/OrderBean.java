/*
 * Pairs a name string with an int icon that defaults to 0 when unset.
 */
package com.du.metastar.common.bean;

public class OrderBean {
    public String name;
    public int icon;
}
