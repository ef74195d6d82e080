/*
 * Holds one page of product results with paging counters, list items and navigation page numbers.
 * Unlike ProductListBean, the paging fields are boxed Integer and Boolean, so an unset value is
 * null rather than 0 or false. Unboxing a null one, for example in an int comparison, throws
 * NullPointerException. Items carry prices, sales, coupon and promotion values as strings.
 */
package com.du.metastar.common.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListDouYinBean implements Serializable {

    public PageInfoBean pageInfo;

    public static class PageInfoBean implements Serializable {

        public Integer total;
        public Integer pages;
        public Integer pageSize;
        public Integer size;
        public Integer pageNum;
        public Boolean hasPreviousPage;
        public Boolean hasNextPage;
        public Integer nextPage;
        public Integer prePage;
        public Integer startRow;
        public Integer endRow;
        public Boolean isFirstPage;
        public Integer firstPage;
        public Boolean isLastPage;
        public Integer lastPage;
        public Integer navigatePages;
        public Integer navigateFirstPage;
        public Integer navigateLastPage;
        public List<ListBean> list;
        public List<Integer> navigatepageNums;

        public static class ListBean implements Serializable {
            public String id;

            public String catId;
            public String site;
            /**
             * siteTB and addTime are typed Object, so their runtime type has to be checked before
             * use.
             */
            public Object siteTB;
            public String productName;
            public String productPrice;
            public String productDiscountPrice;
            public String productLogo;
            public String productSales;
            public String promotionAmount;
            public String gold;
            public String hasCoupon;
            public String couponValue;
            public String productId;
            public String givenCalculatePower;

            public Object addTime;
        }
    }
}
