/*
 * Holds a list of category entries, each pairing an activity id with a name.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ShopCategory618Bean {


    public List<MaterialSortListBean> list;

    public static class MaterialSortListBean {

        public String productActivityId;

        /**
         * 分类名称
         */
        public String name;
    }
}
