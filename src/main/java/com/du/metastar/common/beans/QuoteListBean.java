/*
 * Describes a response holding a socket address string and a list of entries, each entry carrying
 * its own fourteen-field record under myLineDay. All three levels are plain mutable holders with
 * no logic. Every level implements Serializable, so an instance can be written with Java
 * serialization as long as the runtime List and the Object-typed fields hold serializable values.
 */
package com.du.metastar.common.beans;

import java.io.Serializable;
import java.util.List;

public class QuoteListBean implements Serializable {

    /**
     * Stored and returned as text; nothing here validates or opens it.
     */
    private String webSocketUrl;
    /**
     * Null until setList runs. getList returns the stored reference itself, so edits made through
     * it change this bean.
     */
    private List<ListBean> list;

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        /**
         * addTime and updateTime are typed Object, so whatever value is assigned is kept as is.
         * Callers must check its runtime type before casting, and serialization fails with
         * NotSerializableException if the value is not serializable.
         */
        private Object addTime;
        private String info;
        private Object updateTime;
        private String creditType;
        /**
         * Primitive ints read as 0 when never set, so an unset id, status or sort looks the same
         * as an explicit zero.
         */
        private int id;
        private int status;
        private int sort;
        private String logo;
        /**
         * Null until set, so a caller reading fields through it must check for null first.
         */
        private QuoteBean myLineDay;

        public Object getAddTime() {
            return addTime;
        }

        public String getInfo() {
            return info;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public String getCreditType() {
            return creditType;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getSort() {
            return sort;
        }

        public String getLogo() {
            return logo;
        }

        public QuoteBean getMyLineDay() {
            return myLineDay;
        }

        public void setAddTime(Object addTime) {
            this.addTime = addTime;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setCreditType(String creditType) {
            this.creditType = creditType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMyLineDay(QuoteBean myLineDay) {
            this.myLineDay = myLineDay;
        }

        /**
         * Static nested, so it can be built without a ListBean. It has the same fourteen field
         * names and types as KLineBean.KLineInfo, yet the two are unrelated types with no
         * conversion between them.
         */
        public static class QuoteBean implements Serializable {

            private String name;
            private String date;
            private String code;
            /**
             * Here addTime is a String, unlike the Object-typed addTime of the enclosing ListBean.
             */
            private String addTime;
            /**
             * The float fields hold about seven significant digits and read as 0 when unset; for
             * example, 0.1f is stored as 0.100000001490116.
             */
            private float open;
            private String datetime;
            private float amount;
            private int count;
            private float close;
            private float high;
            private int id;
            private float low;
            private int pid;
            /**
             * date, datetime and time are separate strings; nothing here derives one from another.
             */
            private String time;

            public String getName() {
                return name;
            }

            public String getDate() {
                return date;
            }

            public String getCode() {
                return code;
            }

            public String getAddTime() {
                return addTime;
            }

            public float getOpen() {
                return open;
            }

            public String getDatetime() {
                return datetime;
            }

            public float getAmount() {
                return amount;
            }

            public int getCount() {
                return count;
            }

            public float getClose() {
                return close;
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

            public int getPid() {
                return pid;
            }

            public String getTime() {
                return time;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public void setOpen(float open) {
                this.open = open;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setClose(float close) {
                this.close = close;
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

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
