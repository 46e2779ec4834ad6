/*
 * Holds three public values, set through one of two constructors, plus plain getters and setters.
 */
package com.norvarex.app1.Entity;

public class SignComboBean {

    public boolean isToday;
    public boolean isCombo;
    public int comboDay;


    /**
     * The argument order is isCombo, then isToday, and comboDay stays 0.
     */
    public SignComboBean(boolean isCombo, boolean isToday) {
        this.isToday = isToday;
        this.isCombo = isCombo;
    }

    /**
     * Leaves isToday false, so new SignComboBean(true, 3) gives isCombo true, comboDay 3 and
     * isToday false.
     */
    public SignComboBean(boolean isCombo, int comboDay) {
        this.isCombo = isCombo;
        this.comboDay = comboDay;
    }

    public int getComboDay() {
        return comboDay;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setCombo(boolean combo) {
        isCombo = combo;
    }

    public void setComboDay(int comboDay) {
        this.comboDay = comboDay;
    }

    public void setToday(boolean today) {
        isToday = today;
    }
}
