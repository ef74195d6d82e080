/*
 * Category entries with id, level and name as text, plus a mutable isSelect flag.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ProductCategoryDouYinBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String level;
        public String name;
        public boolean isSelect;
    }
}
