/*
 * Two strings, a type and its params, carried as raw text with no parsing.
 */
package com.du.metastar.common.bean;

public class ScanResultBean {

    public String type;
    public String params;
}
