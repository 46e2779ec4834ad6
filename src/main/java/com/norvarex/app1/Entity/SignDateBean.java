/*
 * Pairs an int type code with an optional dayTab label. The one-argument constructor leaves dayTab
 * null, so readers of getDayTab must handle null.
 */
package com.norvarex.app1.Entity;

public class SignDateBean {

    /**
     * 1未签到，2已签到，3补签可申请，4补签卡不足。其他默认
     */
    private int type;
    private String dayTab;

    public SignDateBean(int type, String dayTab) {
        this.type = type;
        this.dayTab = dayTab;
    }

    public SignDateBean(int type) {
        this.type = type;
    }

    public String getDayTab() {
        return dayTab;
    }

    public int getType() {
        return type;
    }

    public void setDayTab(String dayTab) {
        this.dayTab = dayTab;
    }

    public void setType(int type) {
        this.type = type;
    }
}
