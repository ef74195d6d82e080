/*
 * Holds one page of cash entries: pageInfo carries the paging counters and flags, and its list
 * holds the rows, each a ListBean made only of string fields.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LiveCashListBean {

    public PageInfoBean pageInfo;

    public static class PageInfoBean {

        /**
         * The paging numbers and flags are boxed Integer and Boolean, so each is null until
         * assigned, and unboxing a null one, as in an int comparison, throws NullPointerException.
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

            /**
             * Every row field, amount included, is a String, so any arithmetic or ordering on it
             * needs parsing first.
             */
            public String accountName;
            public String amount;
            public String createTime;
            public String withdrawalAccount;
            public String status;
            public String updateTime;
            public String reason;
            public String id;
            public String liveUserId;
            public String withdrawalAccountId;
        }
    }
}
