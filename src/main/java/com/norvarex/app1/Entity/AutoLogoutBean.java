/*
 * Mutable holder for four Integer flags, each with a plain getter and setter. All start as null,
 * and AllSettingBean carries the same four fields under the same names and types.
 */
package com.norvarex.app1.Entity;

public class AutoLogoutBean {

    /**
     * isapp : 1
     * islogin : 0
     * isclear : 1
     * issup : 0
     */

    private Integer isapp;
    private Integer islogin;
    private Integer isclear;
    private Integer issup;

    /**
     * Returns null when never set, so unboxing without a check throws.
     */
    public Integer getIsapp() {
        return isapp;
    }

    public void setIsapp(Integer isapp) {
        this.isapp = isapp;
    }

    public Integer getIslogin() {
        return islogin;
    }

    public void setIslogin(Integer islogin) {
        this.islogin = islogin;
    }

    public Integer getIsclear() {
        return isclear;
    }

    public void setIsclear(Integer isclear) {
        this.isclear = isclear;
    }

    public Integer getIssup() {
        return issup;
    }

    public void setIssup(Integer issup) {
        this.issup = issup;
    }
}
