package com.du.metastar.common.bean;

/**
 * Holds two strings only, and both are null until assigned.
 */
public class LivePermissionBean {

    public String liveAuth;
    public String toDo;
}
