// Stand-in for the Pangle SDK express (banner/feed) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd); never served.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
