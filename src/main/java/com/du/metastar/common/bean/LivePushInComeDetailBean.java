/*
 * Holds a page of detail rows under pageInfo; each ListBean is six strings describing an order,
 * its product and its commission.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LivePushInComeDetailBean {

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
            /**
             * isAward is a String, not a boolean, so checks on it are text comparisons.
             */
            public String isAward;
            public String orderTime;
            public String productName;
            public String orderNumber;
            public String sumGivenGoldLiveUser;
        }
    }
}
