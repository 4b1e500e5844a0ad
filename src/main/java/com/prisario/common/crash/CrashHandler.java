/*
 * Records uncaught exceptions to a text file and then ends the process. install registers the
 * single shared instance as the default handler for all threads and remembers whatever handler was
 * there before. When a thread dies with a throwable, uncaughtException builds a report from the
 * time, the device model and the full stack trace. It writes the report under
 * GalleryPaths.errorLogDir through IoUtils and kills the process. The saved handler is consulted
 * only when no throwable is passed.
 */
package com.prisario.common.crash;

import android.os.Build;
import android.os.Process;

import com.prisario.gallery.operation.GalleryPaths;
import com.lb.library.LogUtil;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    /**
     * The default handler in place before install ran; null if none was set or install was never
     * called.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Must run before any crash is to be captured; the previous default is kept so it can still be
     * reached.
     */
    public final void install() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        boolean handleException;
        if (th != null) {
            // Write a crash report file before the process is killed
            String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            StringBuffer report = new StringBuffer().append("Time: " + time).append("\n").append("Phone :" + Build.MODEL)
                    .append("\n").append("Exception: " + IoUtils.getStackTrace(th));
            String fileName = "crash-" + time + ".txt";
            String content = report.toString();
            String path = GalleryPaths.errorLogDir + fileName;
            // If the file cannot be created the report is dropped, but the process is still killed
            // below.
            if (IoUtils.createFile(path)) {
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(path);
                    stream.write(content.getBytes());
                } catch (Exception e) {
                    LogUtil.error("FileUtils", "writeStringToFile error");
                } finally {
                    IoUtils.closeQuietly(stream);
                }
            }
            handleException = true;
        } else {
            handleException = false;
        }
        // Non-null throwables always take this branch, so the previous handler never sees them.
        if (handleException || this.defaultHandler == null) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            this.defaultHandler.uncaughtException(thread, th);
        }
    }
}
