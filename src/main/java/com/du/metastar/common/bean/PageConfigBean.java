/*
 * Holds a list of PageConfigurationsBean entries, each with string configuration fields plus an
 * Android Drawable and selection and display flags.
 */
package com.du.metastar.common.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class PageConfigBean {
    public List<PageConfigurationsBean> pageConfigurations;

    public static class PageConfigurationsBean {
        public String id;
        public String name;
        public String imgUrl;
        public String keyType;
        public String value;
        public String detail;
        public String umengStatisticsKeyForActivity;
        public String addTime;
        public String editTime;
        /**
         * isSelect starts true and isShowTagBack starts false for each new entry, while isJump is
         * a boxed Boolean that stays null until set, so unboxing it unset throws
         * NullPointerException.
         */
        public boolean isSelect = true;
        public Boolean isJump;
        public Drawable imgDrawable;
        public String positionType;
        public String bgImageUrl;

        public String titleDetail;
        public String noJumpTip;
        public String sureText;
        public boolean isShowTagBack = false;
    }
}
