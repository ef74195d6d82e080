/*
 * Wraps one payment result of string fields covering several payment styles, mapped with a Gson
 * annotation where a JSON key cannot be a field name.
 */
package com.du.metastar.common.bean;

import com.google.gson.annotations.SerializedName;

public class SubmitOrderBean {

    public ResultBean result;


    public static class ResultBean {

        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;


        /**
         * package is a reserved Java word, so the field takes another name and this annotation
         * keeps the JSON key as package.
         */
        @SerializedName("package")
        public String packageValue;

        public String callbackUrl;
        public String to;
        public String data;
        public String dappName;
        public String dappIcon;
        public String precision;
        public String amount;
        public String payType;
        public String chainId;
        public String symbol;
        public String contract;
        public String blockchain;
        public String actionId;
        public String desc;

        public String appid;
    }
}
