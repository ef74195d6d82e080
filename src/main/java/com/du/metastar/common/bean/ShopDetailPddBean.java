/*
 * Wraps one product detail record: prices as doubles, a coupon window as long times, two image
 * lists, and several loosely typed Object fields.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ShopDetailPddBean {

    public TpmProductDetailBean tpmProductDetail;



    public static class TpmProductDetailBean {

        /**
         * Prices are doubles, so sums and comparisons carry floating point rounding; couponValue
         * and promotionAmount stay strings and need parsing before arithmetic.
         */
        public double productDiscountPrice;
        public boolean hasCoupon;
        public double productPrice;
        public String id;
        public String gold;
        public String productName;
        public String productSales;
        public String productId;
        public String promotionAmount;
        public String couponValue;
        public String site;
        public String productDetail;
        public String goldGiftRatio;
        public String couponShareUrl;

        /**
         * 可用优惠券数量
         */
        public String couponRemain;
        public String couponTotal;
        public long couponStartTime;
        public long couponEndTime;

        /**
         * Object-typed fields accept any value, so callers must check the runtime type before
         * casting.
         */
        public Object isCollect;

        public Object status;

        public Object addTime;

        public Object catId;

        public Object siteTB;

        public Object editTime;

        public List<String> productImages;
        public List<String> productCarousels;
    }
}
