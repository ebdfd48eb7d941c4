// Stand-in for LitePal: the app only hands it the application context at start.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
