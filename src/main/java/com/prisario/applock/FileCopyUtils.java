/*
 * Copies one file to another through buffered streams and reports success as a boolean instead of
 * throwing. copyFile opens both files, and copyStream moves the bytes in 1024-byte chunks until
 * end of stream, then flushes. closeQuietly then releases every stream, whatever happened.
 */
package com.prisario.applock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 执行拷贝文件的动作
 */
public final class FileCopyUtils {

    /**
     * Skips null so the finally block can close streams that were never opened; errors on close
     * are only printed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int size;
        // 读取文件直到完成
        while ((size = input.read(buffer)) != -1) {
            output.write(buffer, 0, size);
        }
        // Flushing here pushes the buffered tail into fileOut, since the finally block closes
        // fileOut before its buffered wrapper.
        output.flush();
    }
    /**
     * 将 源文件拷贝出去
     */
    public static boolean copyFile(File src, File dst) {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            fileIn = new FileInputStream(src);
            fileOut = new FileOutputStream(dst);
            // 指定输入流
            in = new BufferedInputStream(fileIn);
            out = new BufferedOutputStream(fileOut);
            // 将数据从指定输入流拷贝到指定输出流
            copyStream(in, out);

            return true;
            // 捕捉IO异常
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileIn);
            closeQuietly(fileOut);
            closeQuietly(in);
            closeQuietly(out);

        }
        return false;
    }
}
