// Stand-in for the Pangle SDK ad request (com.bytedance.sdk.openadsdk.AdSlot): keeps what is set.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressWidth, expressHeight;
    int imageWidth, imageHeight;
    TTAdLoadType loadType;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String codeId) { s.codeId = codeId; return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            s.expressWidth = width;
            s.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            s.imageWidth = width;
            s.imageHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) { s.loadType = type; return this; }

        public AdSlot build() { return s; }
    }
}
