/*
 * Holds six strings: link URL and its type, title, content, image URL and addTimeStr.
 */
package com.du.metastar.common.bean;

public class PlacardViewBean {

    public String linkUrl;
    public String title;
    public String content;
    public String imageUrl;
    public String linkUrlType;
    public String addTimeStr;

}
