/*
 * Carries a share link, an invite code and a list of share image entries; the outer fields are
 * public and read directly, while each image entry keeps private state behind getters and setters.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ShareUrlBean {

    public String shareUrl;
    /**
     * A reference field is null until assigned, so callers iterating it must check for null as
     * well as for an empty list.
     */
    public List<ShareImages> shareImages;
    public String inviteCode;

    /**
     * Static nested class, so entries can be built without an outer instance.
     */
    public static class ShareImages {

        private String addTime;
        private String image;
        /**
         * Plain int fields default to 0 when never set, so an absent value cannot be told apart
         * from an explicit 0.
         */
        private int sort;
        /**
         * Alternative image strings sit beside image; nothing here picks among them, so callers
         * choose which one to show.
         */
        private String imageZhTw;
        private String imageEn;
        private int urlEnabled;
        private int shareImageId;
        private int urlType;

        public String getAddTime() {
            return addTime;
        }

        public String getImage() {
            return image;
        }

        public int getSort() {
            return sort;
        }

        public String getImageZhTw() {
            return imageZhTw;
        }

        public String getImageEn() {
            return imageEn;
        }

        public int getUrlEnabled() {
            return urlEnabled;
        }

        public int getShareImageId() {
            return shareImageId;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setImageZhTw(String imageZhTw) {
            this.imageZhTw = imageZhTw;
        }

        public void setImageEn(String imageEn) {
            this.imageEn = imageEn;
        }

        public void setUrlEnabled(int urlEnabled) {
            this.urlEnabled = urlEnabled;
        }

        public void setShareImageId(int shareImageId) {
            this.shareImageId = shareImageId;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }
    }
}
