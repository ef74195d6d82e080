/*
 * Wraps a single LiveBroadcastQrCodeBean under liveBroadcastQrCode; its ten fields, sort and
 * status among them, are all strings and null until assigned.
 */
package com.du.metastar.common.bean;

public class LiveWechatInfoBean {

    public LiveBroadcastQrCodeBean liveBroadcastQrCode;

    public static class LiveBroadcastQrCodeBean {

        public String addTime;
        public String img;
        public String detail;
        public String editTime;
        public String sort;
        public String button;
        public String title;
        public String id;
        public String status;
        public String type;
    }
}
