/*
 * Mutable product, quantity and sku selection passed around through getters and setters.
 */
package com.du.metastar.common.bean;

public class SubmitBean {
    /**
     * All three values are strings, so the quantity must be parsed before arithmetic, and a
     * non-numeric value fails there.
     */
    private String productId;
    private String productNum;
    private String skuId;

    public String getProductId() {
        return productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
