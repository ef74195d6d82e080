/*
 * Wraps a single product entry, reusing the nested list item type from ProductListBean.
 */
package com.du.metastar.common.bean;

public class ShopProductDetailBean {

    public ProductListBean.ProductPageInfoBean.ListBean productMap;

}
