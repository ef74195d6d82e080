/*
 * Wraps one RechargeLiveAccountConfigBean whose amount limits and confSwitch are all strings, so
 * range checks need parsing first.
 */
package com.du.metastar.common.bean;

public class LiveTopUpConfigBean {

    public RechargeLiveAccountConfigBean rechargeLiveAccountConfig;

    public static class RechargeLiveAccountConfigBean {

        public String maxAmount;
        public String sumAmount;
        public String minAmount;
        public String content;
        public String id;
        public String confSwitch;
    }
}
