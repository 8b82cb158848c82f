package io.fun.groo.plugin.base.entity;

/**
 * Class names and server address from the settings file.
 */
public class PluginParams {
    private String game;
    private String ad;
    private String serverUrl;

    /** The channel class that FungrooGame creates by name. */
    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /** The ad plugin class that FungrooGame creates by name. */
    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
