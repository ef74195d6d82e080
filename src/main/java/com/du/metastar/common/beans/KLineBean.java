/*
 * Wraps a list of fourteen-field records, each holding float, int and String fields, as plain
 * mutable holders with no logic. Both the outer class and the nested record implement
 * Serializable, so the whole structure can go through Java serialization. That succeeds only if
 * the List instance stored here is itself serializable.
 */
package com.du.metastar.common.beans;

import java.io.Serializable;
import java.util.List;

public class KLineBean implements Serializable {

    /**
     * Null until setList is called. The getter hands back the same list object, so changes made
     * through it show up in this bean.
     */
    private List<KLineInfo> list;

    public List<KLineInfo> getList() {
        return list;
    }

    public void setList(List<KLineInfo> list) {
        this.list = list;
    }

    /**
     * Being a static nested class, it needs no outer KLineBean instance and can be created on its
     * own.
     */
    public static class KLineInfo implements Serializable {

        /**
         * addTime, date, datetime and time are independent strings; nothing here parses them or
         * keeps them in agreement.
         */
        private String addTime;
        /**
         * A float keeps about seven significant digits: 123456.789 is stored as 123456.7890625 and
         * prints as 123456.79. Unset floats and ints read as 0.
         */
        private float amount;
        private float close;
        private String code;
        private int count;
        private String date;
        private String datetime;
        private float high;
        private int id;
        private float low;
        private String name;
        private float open;
        private int pid;
        private String time;

        public String getAddTime() {
            return addTime;
        }

        public float getAmount() {
            return amount;
        }

        public float getClose() {
            return close;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public String getDatetime() {
            return datetime;
        }

        public float getHigh() {
            return high;
        }

        public int getId() {
            return id;
        }

        public float getLow() {
            return low;
        }

        public String getName() {
            return name;
        }

        public float getOpen() {
            return open;
        }

        public int getPid() {
            return pid;
        }

        public String getTime() {
            return time;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setClose(float close) {
            this.close = close;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(float open) {
            this.open = open;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
