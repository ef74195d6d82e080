/*
 * Pairs an rmb string with a list of ListBean options whose isSelect starts false; PayUSDTBean is
 * a separate nested holder with one toAmount string.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class PayWayBean {

    public String rmb;
    public List<ListBean> list;

    public static class ListBean {
        public boolean isSelect;
        public String payType;
        public String canPay;
        public String tip;
    }

    public static class PayUSDTBean {
        public String toAmount;
    }
}
