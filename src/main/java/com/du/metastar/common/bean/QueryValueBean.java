/*
 * Wraps a single string value, with no parsing or checks.
 */
package com.du.metastar.common.bean;

public class QueryValueBean {

    public String value;
}
