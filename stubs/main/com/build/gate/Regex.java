// Stand-in for an outside SDK that MainActivity calls before its onCreate; nothing in the app
// shows what it checks, so this build checks nothing.
package com.build.gate;

import android.app.Activity;

public final class Regex {

    private Regex() {
    }

    public static void attach(Activity activity) {
    }
}
