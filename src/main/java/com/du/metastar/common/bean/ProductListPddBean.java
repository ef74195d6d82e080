/*
 * Nests PageInfoBean and a Serializable ListBean, and none of the three classes holds fields.
 */
package com.du.metastar.common.bean;

import java.io.Serializable;

public class ProductListPddBean {

    public static class PageInfoBean {

        public static class ListBean implements Serializable {
        }
    }
}
