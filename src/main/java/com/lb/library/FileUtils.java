/*
 * File system helpers for Android: creating a file under a name not yet taken, creating a path if
 * absent, deleting trees, and reading mounted volumes, free space and image EXIF rotation. The two
 * methods that create files hold the shared LOCK, so that the existence check and the creation in
 * one call run with no other such call in between. Failures are printed and turned into a fallback
 * value rather than thrown.
 */
package com.lb.library;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类不允许外部修改或继承
 */
public final class FileUtils {
	
	private static final Object LOCK = new Object();
	
	/**
	 * 确保创建一个不存在的文件。
	 * 例如:"/a.txt"是存在的文件,则创建的文件为"/a_1.txt"。如果"/a_1.txt"还是存在的文件,
	 * 则创建的文件为"/a_2.txt"
	 * @param path	文件路径
	 * @return 		不存在的文件路径
	 */
	public static String createUniqueFile(String path) {
		synchronized(LOCK) {
			String ext = "";
			if (!TextUtils.isEmpty(path) && path.contains(".")) {
				int index = path.lastIndexOf('.');
				// The dot starts an extension only if it is neither the first character of the
				// last path segment nor the last character: "/d/a.txt" gives ".txt", while
				// "/d/.rc" and "/d/a." give none.
				if (index > path.lastIndexOf(File.separatorChar) + 1 && index < path.length() - 1) {
					ext = path.substring(index);
				}
			}
			String name = path.substring(0, path.length() - ext.length());
			File file = new File(path);
			int i = 1;
			// Numbered names are built from the full input path minus its extension, so passing an
			// existing "/d/a_1.txt" yields "/d/a_1_1.txt".
			while (file.exists()) {
				file = new File(name + "_" + (i++) + ext);//文件存在,再构造其他名称
			}
			try {
				// A failed creation is only printed; the chosen path is returned either way.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file.getAbsolutePath();
		}
	}

	/**
	 * 获取设备上所有已挂载的存储卷
	 * @param context 上下文
	 * @return 卷根目录列表
	 */
	public static List getStorageVolumes(Context context) {
		List volumes = new ArrayList();
		StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?> cls = sm.getClass();
			// Both volume methods are looked up by reflection on the StorageManager instance; if a
			// lookup or call fails, the exception is printed and any volumes already found are
			// kept.
			Method method = cls.getMethod("getVolumePaths");
			String[] paths = (String[]) method.invoke(sm);
			if (paths != null) {
				method = cls.getMethod("getVolumeState", String.class);
				for (String path : paths) {
					if (Environment.MEDIA_MOUNTED.equals(method.invoke(sm, path))) {
						volumes.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no mounted volume found, the primary external storage directory becomes the only
		// entry, so the list is never empty.
		if (volumes.isEmpty()) {
			volumes.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return volumes;
	}

	/**
	 * 递归删除文件
	 * @param file 要删除的文件或目录
	 */
	public static void deleteRecursively(File file) {
		// Files the process cannot write to are skipped together with everything under them; a
		// directory is deleted after its children, and its own delete fails if any child remained.
		if (file != null && file.exists() && file.canWrite()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						deleteRecursively(f);
					}
				}
			}
			file.delete();
		}
	}
	
	/**
	 * 判断文件是否存在,如果不存在则创建.
	 * @param path		文件路径
	 * @param deleteIfExist 存在时是否删除旧文件,并新建空文件
	 */
	public static void ensureExists(String path, boolean deleteIfExist) {
		synchronized(LOCK) {
			File file = new File(path);
			boolean isDirectory = path.endsWith(File.separator);//是否是目录
			if (file.exists()) {
				if (deleteIfExist) {
					// With deleteIfExist an existing file is deleted and recreated empty; a
					// non-empty directory cannot be deleted this way and is left as it was.
					file.delete();
				} else {
					return;
				}
			}
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try {
				if (isDirectory) {//创建目录
					file.mkdir();
				} else {//创建文件
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断文件是否存在
	 * @param path 文件路径
	 * @return 是否存在
	 * @see #ensureExists(String, boolean)
	 */
	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * 获取存储空间信息
	 * @param path 存储路径
	 * @return 存储空间信息
	 * @see StorageStats
	 */
	public static StorageStats getStorageStats(String path) {

		StorageStats stats = new StorageStats();
		try {
			StatFs sf = new StatFs(path);
			
			long blockSize = sf.getBlockSize();
			
			// Each size is block size times a block count, so 4096-byte blocks with 1000 available
			// give 4,096,000 available bytes; used is total minus available, and on failure the
			// fields keep the values a new StorageStats has.
			stats.availableBytes = blockSize * sf.getAvailableBlocks();
			stats.totalBytes = blockSize * sf.getBlockCount();
			stats.usedBytes = stats.totalBytes - stats.availableBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stats;
	}

	/**
	 * 获取图片的EXIF信息中保存的方向信息
	 * @param filePath 图片绝对路径
	 * @return 旋转角度
	 */
	public static int getExifRotation(String filePath) {

		try {
			// A missing orientation tag reads as -1, which, like an unreadable file or any other
			// orientation value, yields 0.
			int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            return 90;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            return 180;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            return 270;
	        default:
	            return 0;
			}
		} catch (Exception e) {
        }
        return 0;
    }
}
