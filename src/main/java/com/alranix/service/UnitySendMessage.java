/*
 * Sends results to the engine through UnityPlayer.UnitySendMessage, always targeting the object
 * "Platform" with a method name equal to the Java method's name. The ad methods join six values
 * with '#' in argument order; the other methods pass their single string unchanged.
 */
package com.alranix.service;

import com.unity3d.player.UnityPlayer;

public class UnitySendMessage {

    public static void AdStatusListen(int type, int status, String adId, String price, String playIndex, String error){
        // Any value type is formatted with %s; e.g. type 1, status 2, adId "a", price "0.5",
        // playIndex "3", error null gives "1#2#a#0.5#3#null". A '#' inside a value makes the
        // fields ambiguous.
        String newStatus = String.format("%s#%s#%s#%s#%s#%s",type,status,adId,price,playIndex,error);
        UnityPlayer.UnitySendMessage("Platform", "AdStatusListen", newStatus);

    }
    public static void OnVideoAdReward(int level,int adType, String adId, String price, String rewardItem, String rewardCount){
        // Fields go in the order level, adType, adId, price, rewardItem, rewardCount.
        String newStatus = String.format("%s#%s#%s#%s#%s#%s", level, adType, adId, price, rewardItem, rewardCount);
        UnityPlayer.UnitySendMessage("Platform", "OnVideoAdReward", newStatus);
    }

    public static void LoginData(String params) {
        UnityPlayer.UnitySendMessage("Platform", "LoginData", params);
    }

    public static void PaymentReturnData(String orderId) {
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", orderId);
    }
    public static void ChangeAccount(String accountId){
        UnityPlayer.UnitySendMessage("Platform", "ChangeAccount", accountId);
    }
    public static void BindMobilePhone(String resultPhoneId){
        UnityPlayer.UnitySendMessage("Platform", "BindMobilePhone", resultPhoneId);
    }
    public static void ReturnFungrooChannel(String channelName){
        UnityPlayer.UnitySendMessage("Platform", "ReturnFungrooChannel", channelName);
    }

}
