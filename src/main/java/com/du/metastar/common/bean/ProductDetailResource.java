/*
 * Holds an ordered list of description entries, each carrying text, an image URL, a link, a video
 * cover URL, a video URL and an int type. Access goes through plain getters and setters, and the
 * list is null until it is set.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ProductDetailResource {
    private List<ProductDescriptionListBean> productDescriptionList;

    public List<ProductDescriptionListBean> getProductDescriptionList() {
        return productDescriptionList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getProductDescriptionList.
     */
    public void setProductDescriptionList(List<ProductDescriptionListBean> productDescriptionList) {
        this.productDescriptionList = productDescriptionList;
    }

    public static class ProductDescriptionListBean {
        private String productDescription;
        private String productImgUrl;
        private String productUrl;
        private String productVideoImgUrl;
        private String productVideoUrl;
        /**
         * type is the only non-text field and is 0 when never set; nothing in this class decides
         * which of the other fields an entry uses.
         */
        private int type;

        public String getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public String getProductImgUrl() {
            return productImgUrl;
        }

        public void setProductImgUrl(String productImgUrl) {
            this.productImgUrl = productImgUrl;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getProductVideoImgUrl() {
            return productVideoImgUrl;
        }

        public void setProductVideoImgUrl(String productVideoImgUrl) {
            this.productVideoImgUrl = productVideoImgUrl;
        }

        public String getProductVideoUrl() {
            return productVideoUrl;
        }

        public void setProductVideoUrl(String productVideoUrl) {
            this.productVideoUrl = productVideoUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
