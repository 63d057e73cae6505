/*
 * Models a message response: status and message strings beside a DatesBean that holds an int
 * totalNum and four nested objects read from JSON keys "1000" to "1003". Gson's @SerializedName
 * maps each numeric key onto a field whose name starts with _$, since a Java name may not begin
 * with a digit. The four nested classes have the same four fields but are distinct types.
 */
package com.minebex.jiu_minebex.bean;

import com.google.gson.annotations.SerializedName;

public class NXMsgBean {

    /**
     * Null until set or when the JSON lacks the dates object; check it before reading totalNum or
     * the nested entries.
     */
    private DatesBean dates;
    private String status;
    private String message;

    public DatesBean getDates() {
        return dates;
    }

    public void setDates(DatesBean dates) {
        this.dates = dates;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DatesBean {
        /**
         * An int, so it reads 0 both when the JSON gives 0 and when the key is absent.
         */
        private int totalNum;
        /**
         * The annotation ties the field to the JSON key; renaming the Java field is harmless, but
         * changing the string breaks the mapping and leaves the field null.
         */
        @SerializedName("1001")
        private _$1001Bean _$1001;
        @SerializedName("1002")
        private _$1002Bean _$1002;
        @SerializedName("1003")
        private _$1003Bean _$1003;
        @SerializedName("1000")
        private _$1000Bean _$1000;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
        /**
         * Accessor names follow the field names, including the _$ prefix, so callers write
         * get_$1001() and set_$1001().
         */
        public _$1001Bean get_$1001() {
            return _$1001;
        }

        public void set_$1001(_$1001Bean _$1001) {
            this._$1001 = _$1001;
        }

        public _$1002Bean get_$1002() {
            return _$1002;
        }

        public void set_$1002(_$1002Bean _$1002) {
            this._$1002 = _$1002;
        }

        public _$1003Bean get_$1003() {
            return _$1003;
        }

        public void set_$1003(_$1003Bean _$1003) {
            this._$1003 = _$1003;
        }

        public _$1000Bean get_$1000() {
            return _$1000;
        }

        public void set_$1000(_$1000Bean _$1000) {
            this._$1000 = _$1000;
        }

        /**
         * Same four fields as the other three nested classes; being separate types, one cannot be
         * passed where another is expected, so shared handling needs its own code per class.
         */
        public static class _$1001Bean {

            /**
             * unreadNum and num are ints defaulting to 0; nothing here keeps unreadNum at or below
             * num.
             */
            private int unreadNum;
            /**
             * pushTime is a String, so any ordering or time math on it needs parsing first.
             */
            private String pushTime;
            private int num;
            /**
             * This message belongs to the nested entry and is separate from the outer response's
             * message field.
             */
            private String message;

            public int getUnreadNum() {
                return unreadNum;
            }

            public void setUnreadNum(int unreadNum) {
                this.unreadNum = unreadNum;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        public static class _$1002Bean {

            private int unreadNum;
            private String pushTime;
            private int num;
            private String message;

            public int getUnreadNum() {
                return unreadNum;
            }

            public void setUnreadNum(int unreadNum) {
                this.unreadNum = unreadNum;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        public static class _$1003Bean {

            private int unreadNum;
            private String pushTime;
            private int num;
            private String message;

            public int getUnreadNum() {
                return unreadNum;
            }

            public void setUnreadNum(int unreadNum) {
                this.unreadNum = unreadNum;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        /**
         * Declared last, yet Gson matches fields by their serialized name, so the order of the
         * four classes and fields makes no difference to parsing.
         */
        public static class _$1000Bean {

            private int unreadNum;
            private String pushTime;
            private int num;
            private String message;

            public int getUnreadNum() {
                return unreadNum;
            }

            public void setUnreadNum(int unreadNum) {
                this.unreadNum = unreadNum;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }


    }
}
