/*
 * Wraps team figures in a nested entity; all of them, counts included, are strings.
 */
package com.du.metastar.common.bean;

public class TaskTeamBean {

    public EntityBean entity;

    public static class EntityBean {

        public String getAmount;
        public String todayTeamOnlineNum;
        public String yesterdayTeamOnlineNum;
        public String inviteCount;
        public String teamRule;
    }

}
