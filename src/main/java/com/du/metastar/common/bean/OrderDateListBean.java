/*
 * Holds three strings: productName, userName and productId.
 */
package com.du.metastar.common.bean;

public class OrderDateListBean {

    public String productName;
    public String userName;
    public String productId;
}
