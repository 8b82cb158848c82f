// Stand-in for ByteDance's AppLog SDK, for running the project without the AppLog library.
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;
    /**
     * Only aid and logger are read back; channel, uriConfig, autoStart and enablePlay change
     * nothing in this stub.
     */
    private int uriConfig;
    private ILogger logger;
    private boolean autoStart;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public String getAid() {
        return aid;
    }

    public ILogger getLogger() {
        return logger;
    }
}
