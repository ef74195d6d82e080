// Stand-in for com.zj.zjsdk.ZJConfig of the ZJ ad SDK (not served by any registry): the SDK
// configuration, only the builder members the app calls.
package com.zj.zjsdk;

public final class ZJConfig {

    private final String appId;
    private final String userId;

    private ZJConfig(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public static final class Builder {
        private final String appId;
        private String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public ZJConfig build() {
            return new ZJConfig(this);
        }
    }
}
