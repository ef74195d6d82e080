/*
 * Carries one string field, switchStreamObject, which is null until assigned.
 */
package com.du.metastar.common.bean;

public class LivePhoneChangeAttributeBean {

    public String switchStreamObject;
}
