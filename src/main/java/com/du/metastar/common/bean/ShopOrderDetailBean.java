/*
 * Describes one product order and its line items: the order holds totals, payment and express
 * status as strings, while each entry in orderItemList carries its own prices as doubles, a
 * quantity and an optional nested express record. Gift tags appear on both levels, typed with the
 * same nested class from ProductListBean.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ShopOrderDetailBean {

    public ProductOrderBean productOrder;

    public static class ProductOrderBean {

        public String productOrderId;
        public String orderStatus;
        //总商品金额
        public String orderAmount;
        public String userId;
        //支付方式
        public String payType;
        public String orderGoldAmount;
        public String orderNumber;
        //交易单号
        public String payNumber;
        //支付时间
        public String payTime;
        public String expressStatus;
        //运费
        public String freightMount;
        public String consigneeId;
        //提成金额
        public String itemGivenGold;
        //提成金额
        public String itemGivenInviterGold;
        public String returnStatus;
        public String orderCost;
        public String orderTime;
        //实付金额
        public String payAmount;
        /**
         * Object fields accept any value, so callers must check the runtime type before casting.
         */
        public Object inviterId;
        public String specialProductType;
        public String specialRefId;
        public String auditStatus;
        public Object payId;
        public Object remarks;
        public Object goldTimes;

        public Object discountAmount;
        public Object goldPrice;


        /**
         * Amounts on the order are strings while per-item amounts are doubles, so totals and item
         * sums need converting to one type before comparing.
         */
        public List<OrderItemListBean> orderItemList;
        public List<ProductListBean.ProductPageInfoBean.ListBean.SkuListBean.SkuBean.GiftTagListBean> giftTagList;


        public static class OrderItemListBean {

            //总现金商品原价
            public double itemCost;
            //总现金支付价格
            public double itemDiscount;
            public double skuPrice;
            /**
             * Unlike the order-level fields of the same names, these are doubles and read as 0.0
             * when never set, not null.
             */
            public double itemGivenGold;
            public double itemGivenInviterGold;

            //单位积分
            public String skuGoldPrice;
            public String expressStatus;
            //物流时间
            public String expressTime;
            public String status;
            //交易单号
            public String payId;
            //支付时间
            public String payTime;
            public String orderTime;
            public String orderNumber;
            public String orderStatusStr;
            public String skuId;
            public String productId;
            public String productName;
            public String orderStatus;
            public String isAward;
            public String specialProductType;
            public String specialRefId;

            public String payType;
            public String productOrderId;
            public String productOrderItemId;
            public String finishTime;
            public int productNum;
            public String returnApplyId;
            public String productImg;
            public String productAttrValue;
            public String freightMount;
            public String anchorAward;
            public String evaluateStatus;
            /**
             * consigneeId is a long here but a string on the order.
             */
            public long consigneeId;
            public String orderType;


            /**
             * Long counterpart to the string expressTime; items can be ordered by time with this
             * value without parsing text.
             */
            public long expressTimeMillis;

            public Object goldTimes;
            public Object goldPrice;
            public Object returnOrderId;
            public Object returnServiceType;
            public Object supplierId;

            /**
             * Null when no express record was set, so check it before reading the company or
             * number.
             */
            public ProductOrderItemExpress productOrderItemExpress;

            public List<ProductListBean.ProductPageInfoBean.ListBean.SkuListBean.SkuBean.GiftTagListBean> giftTagList;


            public static class ProductOrderItemExpress {

                public String expressCompany;
                public String expressNumber;
            }
        }
    }
}
