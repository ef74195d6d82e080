/*
 * Holds a list of MineWaterBean rows, each with an int adTag that defaults to 0 and three string
 * income fields.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class MineWaterBeanList {
    public List<MineWaterBean> list;

    public static class MineWaterBean {
        public int adTag;
        public String id;
        public String selfIncome;
        public String selfIncome2;
        public String selfIncomeTotal;
    }
}
