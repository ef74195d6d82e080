/*
 * Holds a page of product rows under pageInfo, next to the paging counters and flags that describe
 * where the page sits.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LiveProductListBean {

    public PageInfoBean pageInfo;

    public static class PageInfoBean {

        /**
         * Boxed Integer and Boolean fields may be null, and unboxing a null one into int or
         * boolean throws NullPointerException.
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

            public String img;
            public String editTime;
            /**
             * insidePrice, price and sort are strings, so comparing or sorting them numerically
             * needs parsing; imgs is a separate list beside the single img.
             */
            public String insidePrice;
            public String price;
            public String pathType;
            public String pointTip;
            public String addTime;
            public String path;
            public String sort;
            public String id;
            public String status;
            public String name;
            public List<String> imgs;
        }
    }
}
