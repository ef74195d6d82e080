/*
 * Wraps a single activity image string inside a nested entity object.
 */
package com.du.metastar.common.bean;

public class ShopActivity618Bean {

    public EntityBean entity;

    public static class EntityBean {

        public String activityImg;
    }
}
