/*
 * Three string fields, id, groupId and groupName, with no logic.
 */
package com.du.metastar.common.bean;

public class PublishLiveBean {

    public String id;
    public String groupId;
    public String groupName;
}
