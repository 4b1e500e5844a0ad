/*
 * File filter that accepts only directories, used when listing the album folder.
 */
package com.prisario.gallery.media;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
