/*
 * Carries a single converted link string in the public commonLink field.
 */
package com.du.metastar.common.bean;

public class ProductConvertUrlBean {

    public String commonLink;
}
