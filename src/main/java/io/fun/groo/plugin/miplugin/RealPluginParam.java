/*
 * Holds the channel, gamesKey and funAppid values returned by AssetsHelper.initPluginParams.
 * FungrooGameImpl reads them to create orders and build the login result. The setters store any
 * string, null included, without checks.
 */
package io.fun.groo.plugin.miplugin;

public class RealPluginParam {
    private String channel;

    private String gamesKey;

    private String funAppid;


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGamesKey() {
        return gamesKey;
    }

    public void setGamesKey(String gamesKey) {
        this.gamesKey = gamesKey;
    }


    public String getFunAppid() {
        return funAppid;
    }

    public void setFunAppid(String funAppid) {
        this.funAppid = funAppid;
    }
}
