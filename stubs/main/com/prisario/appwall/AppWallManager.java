// Stand-in for the outside app-wall SDK (a wall of other apps' ads). This build shows no wall.
package com.prisario.appwall;

import android.content.Context;

public final class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppWallConfig config) {
    }
}
