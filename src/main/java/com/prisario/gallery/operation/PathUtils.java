/*
 * Renames a file in place, replacing its name part with the AesHexCipher encryption or decryption
 * of that name through DocumentFileManager.renameFile. It returns whatever renameFile returns.
 */
package com.prisario.gallery.operation;

import com.prisario.applock.DocumentFileManager;
import com.lb.library.AesHexCipher;

import java.io.File;

public final class PathUtils {
    public static String buildHiddenPath(String filePath, boolean hide) {
        // A null or blank path is returned unchanged and nothing is renamed.
        if (filePath != null && filePath.trim().length() != 0) {
            String newFileName;
            int lastSeparator = filePath.lastIndexOf(File.separator);
            // A path with no separator, such as a bare file name, yields null, which HideOperation
            // and RecoverOperation treat as failure.
            if (lastSeparator < 0 || lastSeparator > filePath.length() - 1) {
                return null;
            }
            String dirName = filePath.substring(0, lastSeparator + 1);
            String fileName = filePath.substring(lastSeparator + 1);
            if (hide) {
                newFileName = AesHexCipher.encrypt(fileName);
            } else {
                newFileName = AesHexCipher.decrypt(fileName);
            }
            filePath = DocumentFileManager.getInstance().renameFile(dirName + fileName, dirName + newFileName, hide);
        }
        return filePath;
    }
}
