/*
 * List of items with position, ratios, jump settings and a nested coin entry.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class WaterConfigBean {

    public List<WaterItemBean> list;

    public static class WaterItemBean{
        public String id;
        public String path;
        public String imageUrl;
        /**
         * Boxed Float and Boolean fields can be null, and auto-unboxing a null one throws
         * NullPointerException.
         */
        public Float x,y,imgRatio,textRatio;
        public Boolean isJump;
        public TaskMiningBean.ListBean gameCoin;
        public String jumpType,noJumpTip,name;
    }
}
