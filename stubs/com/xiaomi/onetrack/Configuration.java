package com.xiaomi.onetrack;

/**
 * Stand-in for another product's analytics SDK configuration (see {@link OneTrack}): it keeps what it is built with.
 */
public class Configuration {
    private boolean exceptionCatcherEnable;
    private OneTrack.Mode mode;
    private String channel;
    private boolean autoTrackActivityAction;
    private String appId;
    private String adEventAppId;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setExceptionCatcherEnable(boolean enable) {
            configuration.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            configuration.mode = mode;
            return this;
        }

        public Builder setChannel(String channel) {
            configuration.channel = channel;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            configuration.autoTrackActivityAction = enable;
            return this;
        }

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String appId) {
            configuration.adEventAppId = appId;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
