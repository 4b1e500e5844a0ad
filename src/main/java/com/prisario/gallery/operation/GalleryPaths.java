/*
 * Fixed directory paths under external storage, each built by appending a subfolder and a trailing
 * slash to rootDir, so callers can append file names directly.
 */
package com.prisario.gallery.operation;

import android.os.Environment;

public final class GalleryPaths {
	public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GalleryFolder/";
	public static final String albumDir = rootDir + "Album/";
	public static final String errorLogDir = rootDir + "errorlog/";
	public static final String imageDir = rootDir + "image/";
	public static final String cacheDir = rootDir + "cache/";
}
