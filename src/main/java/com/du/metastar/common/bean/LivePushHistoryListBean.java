/*
 * Holds a page of history rows under pageInfo; each ListBean pairs string commission and date with
 * boxed timestamps and a count.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LivePushHistoryListBean {

    public PageInfoBean pageInfo;

    public static class PageInfoBean {

        /**
         * Boxed paging fields may be null, and unboxing a null one into int or boolean throws
         * NullPointerException.
         */
        public Integer total;
        public Integer pageNum;
        public Integer pageSize;
        public Integer size;
        public Integer startRow;
        public Integer endRow;
        public Integer pages;
        public Integer prePage;
        public Integer nextPage;
        public Boolean isFirstPage;
        public Boolean isLastPage;
        public Boolean hasPreviousPage;
        public Boolean hasNextPage;
        public Integer navigatePages;
        public Integer navigateFirstPage;
        public Integer navigateLastPage;
        public List<ListBean> list;
        public List<Integer> navigatepageNums;

        public static class ListBean {

            public String commission;
            public String date;
            /**
             * Unlike the primitive long timestamps in LivePushInComeDataBean, these are boxed Long
             * and Integer, so a missing value reads as null, not 0.
             */
            public Long startTimeStamp;
            public Long endTimeStamp;
            public Integer count;
        }
    }
}
