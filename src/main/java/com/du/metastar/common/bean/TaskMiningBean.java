package com.du.metastar.common.bean;

public class TaskMiningBean {

    public static class ListBean {
        /**
         * Seconds left; 0 or less means the award can be collected.
         */
        public long downTime;
        public String award;
    }
}
