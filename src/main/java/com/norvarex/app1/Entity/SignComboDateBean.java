/*
 * Holds two public int values, combo and lastDate, which can also be read and written through
 * getters and setters. Both read 0 until set.
 */
package com.norvarex.app1.Entity;

public class SignComboDateBean {

    /**
     * combo : 3
     * lastDate : 1558938098
     */

    public int combo;
    public int lastDate;

    public int getCombo() {
        return combo;
    }

    public int getLastDate() {
        return lastDate;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setLastDate(int lastDate) {
        this.lastDate = lastDate;
    }
}
