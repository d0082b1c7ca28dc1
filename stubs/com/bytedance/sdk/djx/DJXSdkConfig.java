// Stand-in for the ByteDance short-drama SDK's start-up settings (DJXSdkConfig and its Builder):
// it only holds what the app sets; the stand-in reads none of it.
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {
    boolean debug;
    boolean disableABTest;
    IDJXPrivacyController privacyController;

    private DJXSdkConfig() {
    }

    public static final class Builder {
        private final DJXSdkConfig config = new DJXSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder disableABTest(boolean disableABTest) {
            config.disableABTest = disableABTest;
            return this;
        }

        public Builder privacyController(IDJXPrivacyController privacyController) {
            config.privacyController = privacyController;
            return this;
        }

        public DJXSdkConfig build() {
            return config;
        }
    }
}
