/*
 * Small I/O helpers for the crash handler: turning a throwable and its causes into text, closing
 * streams while ignoring errors, and creating a fresh file whose parent directories exist.
 */
package com.prisario.common.crash;

import com.lb.library.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class IoUtils {
    /**
     * Null input, or any failure while printing, is caught and yields a null result.
     */
    public static String getStackTrace(Throwable th) {
        String trace = null;
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            // printStackTrace already prints the "Caused by" chain, so each cause appears twice:
            // once there and once as its own full trace from this loop.
            for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            trace = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(printWriter);
            closeQuietly(stringWriter);
        }
        return trace;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    // Creates a fresh empty file, replacing any existing one
    public static boolean createFile(String path) {
        // A path naming an existing directory returns true without changes, since isDirectory
        // already implies the directory exists.
        File file = new File(path);
        if (file.isDirectory()) {
            return !file.exists() ? file.mkdirs() : true;
        } else {
            File parentFile = file.getParentFile();
            if (!(parentFile == null || parentFile.exists())) {
                // A failed mkdirs is not checked here; createNewFile below then throws and the
                // method returns false.
                parentFile.mkdirs();
            }
            if (file.exists()) {
                // Deleting first lets createNewFile return true for a path that already existed,
                // so callers start from an empty file; if the delete fails, createNewFile returns
                // false.
                file.delete();
            }
            try {
                return file.createNewFile();
            } catch (IOException e) {
                LogUtil.error("FileUtils", "文件创建失败");
                return false;
            }
        }
    }
}
