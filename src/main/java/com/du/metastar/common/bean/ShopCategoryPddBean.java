/*
 * Holds a list of material sort entries whose fields, enabled included, are all strings, so
 * callers compare text rather than booleans or numbers.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class ShopCategoryPddBean {

    public List<MaterialSortListBean> materialSortList;

    public static class MaterialSortListBean {

        public String materialId;
        public String kindId;
        public String enabled;
        public String kindName;
        public String id;
        public String sortId;
    }
}
