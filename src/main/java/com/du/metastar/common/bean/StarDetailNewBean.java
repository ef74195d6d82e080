/*
 * Wraps one owned collection record: the entity holds ids, status, times and delivery fields, and
 * nests the full digital collection it belongs to. Nearly every value is a string, and fields with
 * no fixed shape are typed Object.
 */
package com.du.metastar.common.bean;

public class StarDetailNewBean {

    public EntityBean entity;


    public static class EntityBean {

        public String addTime;
        public String address;
        public DigitalCollectionBean digitalCollection;
        /**
         * Both the id string and the nested digitalCollection object are carried, so the id stays
         * readable even when the nested object is null.
         */
        public String digitalCollectionId;
        public String digitalCollectionImg;
        public String editTime;
        public String getTime;
        public String id;
        public String name;
        public String nftType;
        public String number;
        /**
         * Timestamps are strings and need parsing before arithmetic or ordering.
         */
        public String orderTimeStamp;
        public String payTimeStamp;
        public Object refId;
        public String refType;
        public String status;
        public String subtype;

        /**
         * Object fields accept any value; check the runtime type before casting.
         */
        public Object consigneeMobile;
        public Object consigneeName;
        public Object sendTime;
        public Object useTime;
        public Object useTimeStr;
        public Object walletAddress;

        public static class DigitalCollectionBean {

            public String code;
            public String flagGame;
            public String price;
            public String img;
            public String addTime;
            public String id;
            public String editTime;
            public String network;
            public String authorHead;
            public String sort;
            public String author;
            public String detail;
            public String delFlag;
            /**
             * stock and inventory are separate strings, and nothing here keeps them consistent.
             */
            public String stock;
            public String name;

            //官价
            public String viewPrice;
            public String gameGrade;
            public String issues;
            public String status;
            public String rightsImg;
            public String inventory;
            public String tokenStandard;
            public String address;
            public String recommend;
            public String detailImg;

            /**
             * Object-typed flags and values inside the collection also need a runtime type check
             * before use.
             */
            public Object currentExp;
            public Object isCanUpTip;

            public Object blockchainCertificate;
            public Object isCanUpExplain;
            public Object gold;
            public Object copyrightCertificate;
            public Object gameGradeCanExp;
            public Object isCanUp;
        }
    }
}
