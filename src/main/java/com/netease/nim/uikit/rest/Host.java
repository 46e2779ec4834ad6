/*
 * Builds the URL strings the client sends its REST requests to, as static getters that append a
 * fixed path to one shared, mutable base URL. setBaseUrl stores that base in SERVER_PREFIX. Each
 * getter that reads it concatenates at call time, so setBaseUrl must run before they are used, and
 * a later call redirects all of them at once. A few members stand apart: one getter takes its base
 * as an argument, and two constants hold a full external URL and a broadcast action name.
 */
package com.netease.nim.uikit.rest;

public class Host {

    /**
     * Starts the team-settings getters. Like nearly every getter here, it returns the base
     * followed by a path with a leading slash and no trailing slash or query string.
     */
    public static String getApi_GetTeamSetting(){
        return SERVER_PREFIX + "/api/team/getTeamSetting";
    }

    public static String getApi_SetTeamPasswordRedPack(){
        return  SERVER_PREFIX + "/api/team/setTeamRed";
    }

    public static String getApi_SetTeamPrivate(){
        return  SERVER_PREFIX + "/api/team/setTeamPrivate";
    }


    /**
     * The three emoji getters differ only in their last segment (search, save, delete) under the
     * same emoji prefix.
     */
    public static String getApi_CustomimageSearch() {
        return SERVER_PREFIX + "/api/emoji/search";
    }

    public static String getApi_CustomimageSave() {
        return SERVER_PREFIX + "/api/emoji/save";
    }

    public static String getApi_CustomimageDelete() {
        return SERVER_PREFIX + "/api/emoji/delete";
    }



    /**
     * Returns the discovery/explorer path. getApi_DiscoverySites below shares the same discovery
     * prefix but ends in sites.
     */
    public static String getApi_Tansuo() {
        return SERVER_PREFIX + "/api/discovery/explorer";
    }
    public static String getApi_DiscoverySites() {
        return SERVER_PREFIX + "/api/discovery/sites";
    }



    /**
     * The four sign getters all sit under the sign prefix; the month variant further down returns
     * the monthSign path.
     */
    public static String getApi_SignIsGlobalSign() {
        return SERVER_PREFIX + "/api/sign/isglobalsign";
    }
    public static String getApi_SignSignInfo() {
        return SERVER_PREFIX + "/api/sign/signInfo";
    }
    public static String getApi_SignGlobalSign() {
        return SERVER_PREFIX + "/api/sign/globalsign";
    }
    public static String getApi_MonthSingInfo() {
        return SERVER_PREFIX + "/api/sign/monthSign";
    }




    /**
     * Uses the index prefix, unlike the withdraw-address getters below, which sit under wallet.
     */
    public static String getApi_MoneyAddress() {
        return SERVER_PREFIX + "/api/index/moneyaddress";
    }

    /**
     * Both team-nickname paths live under the user prefix rather than the team prefix.
     */
    public static String getTeamnNickname() {
        return SERVER_PREFIX + "/api/user/getteamnickname";
    }


    public static String updateTeamnNickame() {
        return SERVER_PREFIX + "/api/user/updateteamnickname";
    }

    /**
     * These three paths differ only in their del/add/get verb before withdrawaddress.
     */
    public static String delWithdrawAddress() {
        return SERVER_PREFIX + "/api/wallet/delwithdrawaddress";
    }

    public static String addWithdrawAddress() {
        return SERVER_PREFIX + "/api/wallet/addwithdrawaddress";
    }

    public static String getWithdrawAddress() {
        return SERVER_PREFIX + "/api/wallet/getwithdrawaddress";
    }

    public static String updatefriendcount() {
        return SERVER_PREFIX + "/api/other/updatefriendcount";
    }

    /**
     * The security-question and password-reset getters that follow all share the wallet prefix.
     */
    public static String getApi_WalletModifyAnswer() {
        return SERVER_PREFIX + "/api/wallet/modifyAnswer";
    }

    public static String getApi_WalletSetAnswer() {
        return SERVER_PREFIX + "/api/wallet/setAnswer";
    }

    public static String getApi_WalletQuestion() {
        return SERVER_PREFIX + "/api/wallet/question";
    }

    public static String getApi_WalletQuestionList() {
        return SERVER_PREFIX + "/api/wallet/questionList";
    }
    public static String getApi_WalletResetPass() {
        return SERVER_PREFIX + "/api/wallet/resetPass";
    }


    public static String getApi_WalletResetWalletPassEx() {
        return SERVER_PREFIX + "/api/wallet/resetWalletPassEx";
    }

    public static String getApi_getMyFriend() {
        return SERVER_PREFIX + "/api/user/getmyfriend";
    }

    /**
     * The class's only writable state, shared by the whole process. It is null until setBaseUrl
     * assigns it, and getters read it anew on each call. Every getter adds its own leading slash,
     * so a base that ends in a slash yields a doubled slash in the result.
     */
    public static String SERVER_PREFIX;

    /**
     * Evaluated once, when the class is initialized, from whatever SERVER_PREFIX holds at that
     * moment; being final, it does not follow later setBaseUrl calls.
     */
    public static final String SERVER_PREFI = SERVER_PREFIX+"/";//默认地址

    /**
     * Action string that JsonCallback broadcasts when a parsed BaseBean carries code 101;
     * receivers must register for exactly this string.
     */
    public static final String ACTION_TOKEN_EXPIRES = ".ACTION.TOKEN_EXPIRES";

    /**
     * Stores the value as given, with no checking or trimming, so with base B getApi_UserLogin
     * afterwards returns B/api/user/login.
     */
    public static void setBaseUrl(String url){
        SERVER_PREFIX = url;
    }

    /**
     * An absolute URL that does not depend on SERVER_PREFIX, so setBaseUrl never changes it.
     */
    public static final String WxVerify = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Takes its base as an argument and inserts the slash itself, so it works before setBaseUrl
     * has run; with base B it returns B/api/other/getUrl.
     */
    public static String getApi_GetDomainsUrl(String url) {
        return url + "/" + "api/other/getUrl";
    }

    public static String getApi_OtherUploadImage() {
        return SERVER_PREFIX + "/api/other/uploadimage";
    }

    public static String getApi_WalletBillList() {
        return SERVER_PREFIX + "/api/wallet/billList";
    }
    public static String getApi_WalletRedDetail() {
        return SERVER_PREFIX + "/api/wallet/reddetail";
    }
    public static String getApi_WalletDetail() {
        return SERVER_PREFIX + "/api/wallet/detail";
    }

    public static String getApi_UserModifyPass() {
        return SERVER_PREFIX + "/api/user/modifyPass";
    }

    public static String getApi_UserInv() {
        return SERVER_PREFIX + "/api/user/myinv";
    }

    public static String getApi_WalletRecharge() {
        return SERVER_PREFIX + "/api/wallet/recharge";
    }
    public static String getApi_WalletGiveRed() {
        return SERVER_PREFIX + "/api/wallet/givered";
    }
    public static String getApi_WalletIsAcceptRed() {
        return SERVER_PREFIX + "/api/wallet/isacceptred";
    }
    public static String getApi_WalletAcceptRed() {
        return SERVER_PREFIX + "/api/wallet/acceptred";
    }
    public static String getApi_WalletWithdraw() {
        return SERVER_PREFIX + "/api/wallet/withdraw";
    }

    public static String getApi_FriendShareReply() {
        return SERVER_PREFIX + "/api/friend/shareReply";
    }
    public static String getApi_FriendSetCover() {
        return SERVER_PREFIX + "/api/friend/setcover";
    }
    public static String getApi_FriendGetCover() {
        // Despite the name, returns the friend/getUser path.
        return SERVER_PREFIX + "/api/friend/getUser";
    }
    public static String getApi_FriendSharePraise() {
        return SERVER_PREFIX + "/api/friend/sharePraise";
    }
    public static String getApi_FriendShareList() {
        return SERVER_PREFIX + "/api/friend/shareList";
    }

    public static String getApi_FriendUserAlbum() {
        return SERVER_PREFIX + "/api/friend/userAlbum";
    }
    public static String getApi_FriendAddVideo() {
        return SERVER_PREFIX + "/api/friend/addvideo";
    }
    /**
     * Returns the other/sendBatchMsgApp path.
     */
    public static String getApi_SendP2Ps() {
        return SERVER_PREFIX + "/api/other/sendBatchMsgApp";
    }

    public static String getApi_FriendAdd() {
        return SERVER_PREFIX + "/api/friend/add";
    }
    public static String getApi_FriendDelete() {
        return SERVER_PREFIX + "/api/friend/delete";
    }
    public static String getApi_FriendDetail() {
        return SERVER_PREFIX + "/api/friend/detail";
    }

    public static String getApi_OtherSendCode() {
        return SERVER_PREFIX + "/api/other/sendCode";
    }


    public static String getApi_TeamCreate() {
        return SERVER_PREFIX + "/api/team/create";
    }
    public static String getApi_OtherFeedback() {
        return SERVER_PREFIX + "/api/other/feedback";
    }

    public static String getApi_OtherReport() {
        return SERVER_PREFIX + "/api/other/report";
    }

    public static String getApi_UserEdit() {
        return SERVER_PREFIX + "/api/user/edit";
    }

    public static String getApi_SensitiveWordsList() {
        return SERVER_PREFIX + "/api/other/getSensitiveWordsList";
    }


    public static String getApi_ShowExplorer() {
        return SERVER_PREFIX + "/api/other/showExplorer";
    }

    public static String getApi_AppSetting() {
        return SERVER_PREFIX + "/api/other/appSetting";
    }
    /**
     * Returns the user/clientsetting path.
     */
    public static String getApi_UserAitSetting() {
        return SERVER_PREFIX + "/api/user/clientsetting";
    }
    /**
     * Returns the other/systemNotice path.
     */
    public static String getApi_Html() {
        return SERVER_PREFIX + "/api/other/systemNotice";
    }
    public static String getApi_Agreement() {
        return SERVER_PREFIX + "/api/other/agreement";
    }

    public static String getApi_OtherFirstrun() {
        return SERVER_PREFIX + "/api/other/firstrun";
    }
    public static String getApi_UserLogin() {
        return SERVER_PREFIX + "/api/user/login";
    }

    public static String getApi_UserDetail() {
        return SERVER_PREFIX + "/api/user/detail";
    }

    public static String getApi_UserRegister() {
        return SERVER_PREFIX + "/api/user/register";
    }

    public static String getApi_Ismustmobile() {
        return SERVER_PREFIX + "/api/user/ismustmobile";
    }

    public static String getApi_UserDeleteFriend() {
        return SERVER_PREFIX + "/api/user/deleteFriend";
    }

    public static String getApi_UserCheckAddFriend() {
        // Returns the checkAddFriendEx path, not plain checkAddFriend.
        return SERVER_PREFIX + "/api/user/checkAddFriendEx";
    }


    public static String getApi_UserCheckCreateTeam() {
        return SERVER_PREFIX + "/api/user/checkcreateteam";
    }

    public static String getApi_UserCheckMoments() {
        return SERVER_PREFIX + "/api/user/checkmoments";
    }

    public static String getApi_UserAddFriend() {
        return SERVER_PREFIX + "/api/user/addFriend";
    }

    /**
     * Returns the team/teamservice path; the setter below returns team/modifyservice.
     */
    public static String getApi_SearchGm() {
        return SERVER_PREFIX + "/api/team/teamservice";
    }

    public static String getApi_SetTeamGm() {
        return SERVER_PREFIX + "/api/team/modifyservice";
    }

    public static String getApi_OtherCheckupdate() {
        return SERVER_PREFIX + "/api/other/checkupdate";
    }


    public static String getApi_TeamModifyname() {
        return SERVER_PREFIX + "/api/team/modifyname";
    }
    public static String getApi_Captcha() {
        // Ends with an open mobile= parameter, so the caller must append the number; with base B
        // and number N the full URL is B/api/sms/check?mobile=N.
        return SERVER_PREFIX + "/api/sms/check?mobile=";
    }
    public static String getApi_SendCode() {
        // Same shape as the check URL above: the number is appended after mobile= on the send
        // path.
        return SERVER_PREFIX + "/api/sms/send?mobile=";
    }
    public static String getApi_TeamNum() {
        return SERVER_PREFIX + "/api/team/getTeamBaseNum";
    }
    public static String getApi_TeamDestroy() {
        return SERVER_PREFIX + "/api/team/destory";
    }
    public static String getAppNewVersion() {
        return SERVER_PREFIX + "/api/other/getappversion";
    }
    public static String getAppDown() {
        return SERVER_PREFIX + "/api/other/appdown";
    }

    public static String getUpdateUrl() {
        // Points at a file under upload rather than an api path, so it names a download location
        // under the same base.
        return SERVER_PREFIX + "/upload/newapp.apk";
    }

    public static String getUpdateClear() {
        return SERVER_PREFIX + "/api/other/setClearStatus";
    }
    public static String getUserIsNormal() {
        // Returns the other/systemSetting path.
        return SERVER_PREFIX + "/api/other/systemSetting";
    }
    public static String getKefuUrl() {
        // Returns the other/onlineserver path.
        return SERVER_PREFIX + "/api/other/onlineserver";
    }


    public static String getApi_TeamModifyowner() {
        return SERVER_PREFIX + "/api/team/modifyowner";
    }

    public static String getApi_UserSearch() {
        return SERVER_PREFIX + "/api/user/search";
    }
    public static String getApi_UserCanRegister() {
        return SERVER_PREFIX + "/api/user/canregister";
    }
}
