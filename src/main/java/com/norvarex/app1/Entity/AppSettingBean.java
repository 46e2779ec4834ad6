/*
 * Mutable holder for a smaller group of settings: eleven Integer fields and one String, each with
 * a plain getter and setter and no logic. Every field starts as null, so an unset key reads back
 * as null rather than 0.
 */
package com.norvarex.app1.Entity;

public class AppSettingBean {

    /**
     * "bank":"1","bankget":"1","money":"1","redpacket":"1","teaminfo":"1","teamout":"1","wallet":"1","globalsign":"0","discover":"1"
     */
    private Integer bank;
    private Integer bankget;
    private Integer money;
    private Integer redpacket;
    /**
     * kickMemberNotifiction and intviteMemberNotifiction, like servicer, do not appear in the
     * sample above, so that sample alone does not show every key this class holds.
     */
    private Integer kickMemberNotifiction;
    private Integer intviteMemberNotifiction;
    private Integer teaminfo;
    private Integer teamout;
    private Integer globalsign;
    private Integer discover;
    private String servicer;
    private Integer wallet;

    /**
     * Getters return the boxed value. Unboxing a null one into an int throws NullPointerException,
     * so a caller that needs a default must supply it itself.
     */
    public Integer getBank() {
        return bank;
    }

    public void setBank(Integer bank) {
        this.bank = bank;
    }

    public Integer getBankget() {
        return bankget;
    }

    public void setBankget(Integer bankget) {
        this.bankget = bankget;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(Integer redpacket) {
        this.redpacket = redpacket;
    }

    public Integer getKickMemberNotifiction() {
        return kickMemberNotifiction;
    }

    public void setKickMemberNotifiction(Integer kickMemberNotifiction) {
        this.kickMemberNotifiction = kickMemberNotifiction;
    }

    public Integer getIntviteMemberNotifiction() {
        return intviteMemberNotifiction;
    }

    public void setIntviteMemberNotifiction(Integer intviteMemberNotifiction) {
        this.intviteMemberNotifiction = intviteMemberNotifiction;
    }

    public Integer getTeaminfo() {
        return teaminfo;
    }

    public void setTeaminfo(Integer teaminfo) {
        this.teaminfo = teaminfo;
    }

    public Integer getTeamout() {
        return teamout;
    }

    public void setTeamout(Integer teamout) {
        this.teamout = teamout;
    }

    public Integer getGlobalsign() {
        return globalsign;
    }

    public void setGlobalsign(Integer globalsign) {
        this.globalsign = globalsign;
    }

    public Integer getDiscover() {
        return discover;
    }

    public void setDiscover(Integer discover) {
        this.discover = discover;
    }

    /**
     * servicer is the only String here, and it is returned exactly as stored, with no trimming or
     * null replacement.
     */
    public String getServicer() {
        return servicer;
    }

    public void setServicer(String servicer) {
        this.servicer = servicer;
    }

    public Integer getWallet() {
        return wallet;
    }

    public void setWallet(Integer wallet) {
        this.wallet = wallet;
    }
}
