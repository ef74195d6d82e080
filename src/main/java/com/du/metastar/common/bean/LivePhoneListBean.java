/*
 * Holds a page of rows: pageInfo carries the paging counters and flags, and its list holds
 * ListBean rows with user, gold and status strings.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LivePhoneListBean {

    public PageInfoBean pageInfo;

    public static class PageInfoBean {

        /**
         * As boxed Integer and Boolean, each paging field may be null, and unboxing a null one
         * into int or boolean throws NullPointerException.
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
             * startTime and endTime are typed Object, unlike the String time fields below, so
             * callers must check their runtime type before use.
             */
            public Object startTime;
            public Object endTime;
            public String gold;
            public String addTime;
            public String editTime;
            public String liveId;
            public String userNum;
            public String id;
            public String payStatus;
            public String status;
            public String type;
            public String userHead;
            public String userId;
            public String userName;
        }
    }
}
