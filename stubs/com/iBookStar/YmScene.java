// Stand-in for com.iBookStar.YmScene of the iBookStar ad SDK (not served by any registry): the ad
// request (position and third-party user), only the builder members the app calls.
package com.iBookStar;

public class YmScene {

    private final String thirdUserId;
    private final String posId;

    private YmScene(Builder builder) {
        this.thirdUserId = builder.thirdUserId;
        this.posId = builder.posId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getPosId() {
        return posId;
    }

    public static class Builder {
        private String thirdUserId;
        private String posId;

        public Builder setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public YmScene build() {
            return new YmScene(this);
        }
    }
}
