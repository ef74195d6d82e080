package com.du.metastar.common.beans;

/**
 * img is a data URI such as "data:image/png;base64,...".
 */
public class CaptchaBean {

    private String key;
    private String img;

    public String getKey() {
        return key;
    }

    public String getImg() {
        return img;
    }
}
