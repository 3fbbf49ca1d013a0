package com.ixletra.model;

/** The config query sent to the app backend (the update check asks for "version_message_info"). */
public class ConfigRequest {
    private String appSource;
    private String channelName;
    private String configKey;

    public void setAppSource(String appSource) { this.appSource = appSource; }

    public void setChannelName(String channelName) { this.channelName = channelName; }

    public void setConfigKey(String configKey) { this.configKey = configKey; }
}
