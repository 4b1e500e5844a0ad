/*
 * Runnable holding a context and message that shows a short toast through ToastUtils.showToastNow
 * when run; ToastUtils posts it to the main thread when called from another thread.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final Context context;
	private final int duration;
	private final CharSequence message;
	
	ToastRunnable(Context context, CharSequence msg) {
		this.context = context;
		duration = Toast.LENGTH_SHORT;
		message = msg;
	}

	@Override
	public final void run() {
		ToastUtils.showToastNow(context, duration, message);
	}
}
