// Stand-in for the outside analytics SDK's session tracker: the app reports each screen's
// resume and pause to it. This build sends nothing anywhere.
package com.analytics.agent;

import android.content.Context;

public final class SessionTracker {

    private SessionTracker() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
