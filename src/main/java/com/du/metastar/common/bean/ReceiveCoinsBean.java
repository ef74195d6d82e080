/*
 * Collected-coin record held under collections. The amounts are boxed Integer and userId is a
 * boxed Long, so any of them can be null. ctime and cTime, and utime and uTime, are separate
 * fields that differ only in letter case.
 */
package com.du.metastar.common.bean;

public class ReceiveCoinsBean {

    public CollectionsBean collections;

    public static class CollectionsBean {

        public String id;
        public Long userId;
        public String ballType;
        public Integer welfareType;
        public Integer totalAmount;
        public Integer amount;
        public Integer seconds;
        public String collectedTime;
        public String award;
        public String status;
        public String ctime;
        public String utime;
        public String cTime;
        public String uTime;
    }
}
