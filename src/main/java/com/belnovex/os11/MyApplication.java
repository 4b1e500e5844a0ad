/*
 * Sets up the process-wide singletons before any activity runs. attachBaseContext installs
 * MultiDex and configures PushManager with five notification strings and MainActivity as the
 * launch target. onCreate then stores the application context and installs the crash handler. It
 * also initializes the thumbnail loader, OperationManager, the app wall and MediaSelectionManager,
 * giving the manager the stored app type. exitApp and onTerminate both reset
 * MediaSelectionManager.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.belnovex.photo.os11.album.R;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.applock.NoAdProvider;
import com.prisario.common.crash.CrashHandler;
import com.prisario.applock.SecurityPrefs;
import com.prisario.applock.StorageConstants;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.push.PushConfig;
import com.prisario.push.PushManager;
import com.prisario.photoeditor.model.PhotoEditor;
import com.lb.library.LibraryConfig;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it stays null until then.
     */
    public static Context appContext;
    private List activities;

    public MyApplication() {
        activities = new LinkedList();
    }

    /**
     * The finally block runs whether or not the loop throws, so the manager is reset,
     * ThumbnailHelper.init is called and System.exit(0) ends the process in every case; the return
     * in the catch does not skip it.
     */
    public final void exitApp() {
        try {
            for (Activity activity : (List<Activity>) activities) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            MediaSelectionManager.getInstance().reset();
            ThumbnailHelper.init();
            System.exit(0);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {

        // MultiDex.install and the push setup run only when PushManager is not yet initialized.
        // MultiDex.install must come after super.attachBaseContext.
        super.attachBaseContext(context);
        if (!PushManager.getInstance().isInitialized()) {
            MultiDex.install(this);
            PushManager.getInstance().init(this,
                    (new PushConfig())
                            .setMessageIds(
                                    new int[]{
                                            R.string.push_notification_1,
                                            R.string.push_notification_2,
                                            R.string.push_notification_3,
                                            R.string.push_notification_4,
                                            R.string.push_notification_5
                                    }
                            )
                            .setInterval(259200000L).enableSound().enableVibrate().enableLights().setLaunchActivity(MainActivity.class).setLegacyStyle(Build.VERSION.SDK_INT < 21)
                            .build()
            );
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CrashHandler.getInstance().install();
        LibraryConfig.debug = false;
        ThumbnailHelper.initLoader(getApplicationContext());
        OperationManager.getInstance().setContext(this);
        MediaSelectionManager.getInstance().init(this);
        // The type is read from SecurityPrefs after init, and MainActivity reads it through
        // getType to choose between its one- and two-column bucket grids.
        MediaSelectionManager.getInstance().setType(SecurityPrefs.getAppType(this));

        AppWallManager.getInstance().init(this, new AppWallConfig());

        PhotoEditor.setAdvProvider(new NoAdProvider());
        // This is the same value MainActivity uses as the request code for MoveActivity results.
        StorageConstants.requestCode = 2;
    }

    /**
     * Resets the manager before the framework's own termination step.
     */
    @Override
    public void onTerminate() {
        MediaSelectionManager.getInstance().reset();
        super.onTerminate();
    }
}
