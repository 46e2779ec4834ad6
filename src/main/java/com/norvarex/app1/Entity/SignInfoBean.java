/*
 * Holds seven String values, all public and also wrapped by getters and setters, with no parsing
 * or validation.
 */
package com.norvarex.app1.Entity;

public class SignInfoBean {
    /**
     * Values such as total and day_count are Strings, so any arithmetic must parse them first.
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
     */
    public String total;
    public String lianxu;
    public String issign;
    public String day_count;
    public String gold_count;
    public String remark;//当前兑换率描述
    //兑换率
    public String gold_count_ex;

    /**
     * The fields are public, so they can be changed without going through these setters.
     */
    public String getDay_count() {
        return day_count;
    }

    public String getGold_count() {
        return gold_count;
    }

    public String getGold_count_ex() {
        return gold_count_ex;
    }

    public String getIssign() {
        return issign;
    }

    public String getLianxu() {
        return lianxu;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotal() {
        return total;
    }

    public void setDay_count(String day_count) {
        this.day_count = day_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public void setGold_count_ex(String gold_count_ex) {
        this.gold_count_ex = gold_count_ex;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
