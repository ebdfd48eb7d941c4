// Stand-in for the Pangle SDK config (com.bytedance.sdk.openadsdk.TTAdConfig): keeps what is set.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, data;
    int[] directDownloadNetworkType;
    boolean allowShowNotify, debug, supportMultiProcess;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }

        public Builder directDownloadNetworkType(int... types) { c.directDownloadNetworkType = types; return this; }

        public Builder data(String data) { c.data = data; return this; }

        public Builder allowShowNotify(boolean allow) { c.allowShowNotify = allow; return this; }

        public Builder debug(boolean debug) { c.debug = debug; return this; }

        public Builder supportMultiProcess(boolean support) { c.supportMultiProcess = support; return this; }

        public TTAdConfig build() { return c; }
    }
}
