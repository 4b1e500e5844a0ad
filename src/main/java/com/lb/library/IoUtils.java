package com.lb.library;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO操作相关工具方法. 本类不允许外部修改或继承
 */
 public final class IoUtils {

	/**
	 * 关闭某个资源
	 * @param target 目标资源
	 */
	public static final void closeQuietly(Closeable target) {
		if (target != null) {
			try {
				target.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 拷贝流
	 * @param in input stream
	 * @param out output stream
	 * @param cancelCheck cancel check
	 * @throws IOException
	 */
	public static void copyStream(InputStream in, OutputStream out, CancelCheck cancelCheck) throws IOException {
		if (in != null) {
			byte[] buff = new byte[1024];
			int count;
			boolean check = cancelCheck != null;
			while ((count = in.read(buff)) != -1 && (!check || !cancelCheck.isCancelled() || !check)) {
				out.write(buff, 0, count);
			}
			out.flush();
		}
	}
}
