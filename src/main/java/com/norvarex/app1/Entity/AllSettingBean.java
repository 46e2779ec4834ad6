/*
 * Mutable holder for a flat set of app-wide settings. Each key is a private field with a plain
 * getter and setter, and there is no validation or logic between them. Most fields are Integer and
 * three are String, so any key never set reads back as null, except appversion, which starts as
 * "0". Its fields include every field of AppSettingBean and AutoLogoutBean under the same names
 * and types. None of the three classes extends another, so moving values between them means
 * calling each setter in turn.
 */
package com.norvarex.app1.Entity;

public class AllSettingBean {

    /**
     * bank : 1
     * bankget : 1
     * money : 1
     * redpacket : 1
     * addfriend : 1
     * isspeakingtime : 1
     * timespace : 0
     * speakingspace : 0
     * scanSwitch : 1
     * discover : 1
     * wallet : 1
     * moments : 1
     * explorer : 1
     * iseveryman : 1
     * burnAfterReadingSwitch : 1
     * intviteMemberNotifiction : 1
     * kickMemberNotifiction : 1
     * teaminfo : 1
     * teamout : 1
     * globalsign : 0
     * createteam : 1
     * everyonecount : 2000
     * servicer :
     * appversion : 1
     * isapp : 1
     * islogin : 0
     * isclear : 1
     * issup : 0
     */

    private Integer bank;
    private Integer bankget;
    private Integer money;
    private Integer redpacket;
    private Integer addfriend;
    private Integer isspeakingtime;
    private Integer timespace;
    /**
     * speakingspace is a String while its neighbour timespace is an Integer, so code that compares
     * or combines the two must convert one of them first.
     */
    private String speakingspace;
    private Integer scanSwitch;
    private Integer discover;
    private Integer wallet;
    private Integer moments;
    private Integer explorer;
    private Integer iseveryman;
    private Integer burnAfterReadingSwitch;
    private Integer intviteMemberNotifiction;
    private Integer kickMemberNotifiction;
    private Integer teaminfo;
    private Integer teamout;
    private Integer globalsign;
    private Integer createteam;
    /**
     * Reading this into an int when the key was never set unboxes null and throws
     * NullPointerException, so check for null first or supply a default.
     */
    private Integer everyonecount;
    private String servicer;
    /**
     * appversion is the only field with an initial value: a fresh instance returns "0" here rather
     * than null, and calling setAppversion with null replaces that default.
     */
    private String appversion = "0";
    private Integer isapp;
    private Integer islogin;
    private Integer isclear;
    private Integer issup;

    /**
     * Each getter returns the boxed field as stored. Comparing two Integer values with == checks
     * identity, so two separately boxed 2000 values need not be ==; compare with equals or after
     * unboxing.
     */
    public Integer getBank() {
        return bank;
    }

    /**
     * Setters store the argument without checks, so null, negative or unexpected codes are kept
     * exactly as given.
     */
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

    public Integer getAddfriend() {
        return addfriend;
    }

    public void setAddfriend(Integer addfriend) {
        this.addfriend = addfriend;
    }

    public Integer getIsspeakingtime() {
        return isspeakingtime;
    }

    public void setIsspeakingtime(Integer isspeakingtime) {
        this.isspeakingtime = isspeakingtime;
    }

    public Integer getTimespace() {
        return timespace;
    }

    public void setTimespace(Integer timespace) {
        this.timespace = timespace;
    }

    public String getSpeakingspace() {
        return speakingspace;
    }

    public void setSpeakingspace(String speakingspace) {
        this.speakingspace = speakingspace;
    }

    public Integer getScanSwitch() {
        return scanSwitch;
    }

    public void setScanSwitch(Integer scanSwitch) {
        this.scanSwitch = scanSwitch;
    }

    public Integer getDiscover() {
        return discover;
    }

    public void setDiscover(Integer discover) {
        this.discover = discover;
    }

    public Integer getWallet() {
        return wallet;
    }

    public void setWallet(Integer wallet) {
        this.wallet = wallet;
    }

    public Integer getMoments() {
        return moments;
    }

    public void setMoments(Integer moments) {
        this.moments = moments;
    }

    public Integer getExplorer() {
        return explorer;
    }

    public void setExplorer(Integer explorer) {
        this.explorer = explorer;
    }

    public Integer getIseveryman() {
        return iseveryman;
    }

    public void setIseveryman(Integer iseveryman) {
        this.iseveryman = iseveryman;
    }

    public Integer getBurnAfterReadingSwitch() {
        return burnAfterReadingSwitch;
    }

    public void setBurnAfterReadingSwitch(Integer burnAfterReadingSwitch) {
        this.burnAfterReadingSwitch = burnAfterReadingSwitch;
    }

    public Integer getIntviteMemberNotifiction() {
        return intviteMemberNotifiction;
    }

    public void setIntviteMemberNotifiction(Integer intviteMemberNotifiction) {
        this.intviteMemberNotifiction = intviteMemberNotifiction;
    }

    public Integer getKickMemberNotifiction() {
        return kickMemberNotifiction;
    }

    public void setKickMemberNotifiction(Integer kickMemberNotifiction) {
        this.kickMemberNotifiction = kickMemberNotifiction;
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

    public Integer getCreateteam() {
        return createteam;
    }

    public void setCreateteam(Integer createteam) {
        this.createteam = createteam;
    }

    public Integer getEveryonecount() {
        return everyonecount;
    }

    public void setEveryonecount(Integer everyonecount) {
        this.everyonecount = everyonecount;
    }

    public String getServicer() {
        return servicer;
    }

    public void setServicer(String servicer) {
        this.servicer = servicer;
    }

    /**
     * The value is returned as a String. If it is ordered, plain string comparison ranks "10"
     * below "9", so parse it first.
     */
    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public Integer getIsapp() {
        return isapp;
    }

    public void setIsapp(Integer isapp) {
        this.isapp = isapp;
    }

    /**
     * This getter and the three after it match AutoLogoutBean's fields, and each returns null for
     * a key that was never set.
     */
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
