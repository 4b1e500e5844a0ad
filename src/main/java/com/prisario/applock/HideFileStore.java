/*
 * Reads and writes the hidden-media data as one text file, .hide_image inside
 * PhotoGalleryPrivate/Hide_File on primary external storage. readHideData returns the whole file
 * as a string. writeHideData replaces it, creating the directory and file when they are missing.
 */
package com.prisario.applock;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 隐私--存储隐藏的数据（包含图片和视频）
 */
public final class HideFileStore {
    private static final String hideDirPath = Environment.getExternalStorageDirectory() + "/PhotoGalleryPrivate/Hide_File";

    /**
     * 读取隐藏的数据
     */
    public static String readHideData() {
        File file = new File(hideDirPath);
        // A missing directory or file returns null, which HiddenMediaSerializer treats as no
        // hidden media; a read error before the whole file is collected also yields null.
        if (!file.exists()) {
            return null;
        }
        String hideFile = hideDirPath + File.separator + ".hide_image";
        file = new File(hideFile);
        if (!file.exists()) {
            return null;
        }
        String result = null;
        try {
            FileInputStream inStream = new FileInputStream(hideFile);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            // toString decodes with the platform default charset, the same one getBytes uses in
            // writeHideData, so the text round-trips on the same device.
            result = outStream.toString();
            outStream.close();
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 写入到隐藏数据中
     */
    public static boolean writeHideData(String hideData) {
        File file = new File(hideDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String hideFile = hideDirPath + File.separator + ".hide_image";
        file = new File(hideFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            // The stream truncates the file, so each write replaces all earlier data; any failure
            // returns false.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(hideData.getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
