/*
 * Holds collectionsList, a list of CollectionsListBean rows with amounts, times, types and a user
 * id.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class MiningWaterCoinsBean {

    public List<CollectionsListBean> collectionsList;

    public static class CollectionsListBean {

        public String status;
        public String award;
        public Object collectedTime;
        public String amount;
        /**
         * cTime and ctime, like utime and uTime, are distinct fields because Java names are
         * case-sensitive; a value held in one is not visible through the other.
         */
        public String cTime;
        public Object utime;
        public int seconds;
        public String id;
        public String totalAmount;
        public String ctime;
        public String welfareType;
        public String ballType;
        public Object uTime;
        public String userId;
    }
}
