package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 本类不允许外部修改或重写
 */
public final class ToastUtils {
	
	public static Toast toast;
	
	/**
	 * 显示Toast.Toast在不同线程中显示新的Toast时会自动消失掉
	 * @param context 上下文
	 * @param resId 要显示的文本.
	 * @see #showToastNow(Context, int, CharSequence)
	 */
	public static void showToast(Context context, final int resId) {
		showToast(context, context.getResources().getString(resId));
	}

	public static void showToast(Context context, final String text) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			showToastNow(context, Toast.LENGTH_SHORT, text);
		} else {
			MainHandler.getInstance().runOnMainThread(new ToastRunnable(context, text));
		}
	}
	
	/**
	 * 立刻显示Toast.Toast在不同线程中显示新的Toast时会自动消失掉.
	 * @param context 上下文.
	 * @param duration 显示时间.
	 * @param msg 显示信息
	 * @see {@link Toast#LENGTH_SHORT}
	 * @see {@link Toast#LENGTH_LONG}
	 */
	static void showToastNow(Context context, int duration, CharSequence msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(duration);
		toast.setText(msg);
		toast.show();
	}
}
