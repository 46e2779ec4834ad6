/*
 * Holds a String time, an int code, an untyped data value and a list of MsgBean rows. Each row
 * carries two int ids, a String day, an int createtime and an int lianxu. Unlike most beans here,
 * it does not extend BaseBean and declares these fields itself.
 */
package com.norvarex.app1.Entity;

import java.util.List;

public class SignDateBaseBean {


    /**
     * msg : [{"id":"2","user_id":"6826","day":"20190428","createtime":"1556430126","lianxu":"1"},{"id":"1","user_id":"6826","day":"20190427","createtime":"1556284243","lianxu":"1"}]
     * time : 1558952422
     * code : 1
     * data : null
     */

    private String time;
    private int code;
    /**
     * Declared as Object, so any shape is accepted and callers must check its type before casting.
     * The sample shows it as null.
     */
    private Object data;
    /**
     * Null until set. getMsg returns the stored list itself, so changes a caller makes to it show
     * up in this object.
     */
    private List<MsgBean> msg;

    public String getTime() {
        return time;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        /**
         * id : 2
         * user_id : 6826
         * day : 20190428
         * createtime : 1556430126
         * lianxu : 1
         */

        private int id;
        private int user_id;
        /**
         * day is kept as a String while the other row fields are int, so sorting by it compares
         * characters, not numbers.
         */
        private String day;
        private int createtime;
        private int lianxu;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getDay() {
            return day;
        }

        public int getCreatetime() {
            return createtime;
        }

        public int getLianxu() {
            return lianxu;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public void setLianxu(int lianxu) {
            this.lianxu = lianxu;
        }
    }
}
