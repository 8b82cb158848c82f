package io.fun.groo.plugin.base.listener;

/**
 * Result callbacks for plugin operations. Failures carry an int code and a message. Login success
 * delivers a JSON string. There is no pay-success callback here.
 */
public interface IFungrooPluginListener {

    /**
     * 初始化成功
     */
    void onPluginInitSuccess();

    /**
     * 初始化失败
     */
    void onPluginInitFail(int code, String message);

    /**
     * 登录成功
     * 参数说明：参数json字符串
     * {
     * "uid": "渠道用户id",
     * "channel": "渠道名称",
     * "data": {
     * 渠道需要的参数
     * }
     * }
     */
    void onPluginLoginSuccess(String args);

    /**
     * 登录失败
     */
    void onPluginLoginFail(int code, String message);

    /**
     * 支付失败
     */
    void onPluginPayFail(int code, String message);

    /**
     * 退出
     */
    void onPluginExit();

    /**
     * 注销
     */
    void onPluginLogout();

    /**
     * 绑定手机
     */
    void onPluginBinding(boolean isSuc);

    /**
     * 实名认证
     */
    void onPluginAuthenRealName(String msg);


}
