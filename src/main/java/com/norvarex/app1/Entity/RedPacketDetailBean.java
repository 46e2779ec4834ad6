/*
 * Extends BaseBean with a data object made of two parts: a list of ListBean entries and a single
 * RedBean. Each ListBean entry carries a user id, avatar, nickname, amount and createtime. Money
 * values use BigDecimal and times use int throughout. The nested types are static, so they can be
 * built without an outer instance.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

public class RedPacketDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Starts as null, so callers that iterate it must check for null. getList returns this
         * stored list itself rather than a copy.
         */
        private List<ListBean> list;
        private RedBean red;

        public List<ListBean> getList() {
            return list;
        }

        public RedBean getRed() {
            return red;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setRed(RedBean red) {
            this.red = red;
        }

        public static class ListBean {

            public int user_id;
            public String avatar;
            public String nickname;
            /**
             * BigDecimal keeps the scale it was given, so equals treats 30.00 and 30.0 as
             * different. Use compareTo to compare amounts by value.
             */
            public BigDecimal amount;
            /**
             * This is a public int with no accessor, and it reads 0 when unset.
             */
            public int createtime;
        }

        public static class RedBean {

            /**
             * id : 13
             * user_id : 1
             * amount : 30.00
             * maxamount : 10.00
             * words : 恭喜发财
             * left : 2
             * lasttm : 1553869389
             * createtime : 1553865789
             * count : 4
             * rand : 0
             * user_nickname :
             * user_avatar :
             */
            private BigDecimal amount;
            private int count;
            private int id;
            private int lasttm;
            /**
             * left and count are independent ints, and nothing in this class keeps left within
             * 0..count.
             */
            private int left;
            /**
             * leftamount and myamount do not appear in the sample above. When never set they are
             * null, unlike the int fields, which read 0.
             */
            private BigDecimal leftamount;
            private BigDecimal maxamount;
            private BigDecimal myamount;
            private int rand;
            private String user_avatar;
            private int user_id;
            private String user_nickname;
            private String words;
            //红包退还时间戳，0没退还
            public int refundtime;
            public int createtime;		//红包时间

            /**
             * Returns the stored BigDecimal reference. BigDecimal is immutable, so a caller cannot
             * change the packet's amount through it.
             */
            public BigDecimal getAmount() {
                return amount;
            }

            public int getCount() {
                return count;
            }

            public int getId() {
                return id;
            }

            public int getLasttm() {
                return lasttm;
            }

            public int getLeft() {
                return left;
            }

            public BigDecimal getLeftamount() {
                return leftamount;
            }

            public BigDecimal getMaxamount() {
                return maxamount;
            }

            public BigDecimal getMyamount() {
                return myamount;
            }

            public int getRand() {
                return rand;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getWords() {
                return words;
            }

            /**
             * Setters store values as given, with no rounding or scale applied to amounts.
             */
            public void setAmount(BigDecimal amount) {
                this.amount = amount;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLasttm(int lasttm) {
                this.lasttm = lasttm;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public void setLeftamount(BigDecimal leftamount) {
                this.leftamount = leftamount;
            }

            public void setMaxamount(BigDecimal maxamount) {
                this.maxamount = maxamount;
            }

            public void setMyamount(BigDecimal myamount) {
                this.myamount = myamount;
            }

            public void setRand(int rand) {
                this.rand = rand;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setUser_nickname(String user_nickname) {
                this.user_nickname = user_nickname;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
