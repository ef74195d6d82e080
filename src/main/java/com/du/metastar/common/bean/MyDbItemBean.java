/*
 * Holds accountVoList, a list of MyDbItem rows, each with string asset fields and two boolean
 * flags, showFlag and withdrawFlag, that default to false.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class MyDbItemBean {

    public List<MyDbItem> accountVoList;

    public static class MyDbItem {

        public String assetType;
        public String balance;
        public String coinName;
        public String confDes;
        public String imgUrl;
        public boolean showFlag;
        public boolean withdrawFlag;
        public String tag;
    }
}
