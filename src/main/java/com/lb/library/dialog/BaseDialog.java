/*
 * Base for dialogs whose content a subclass builds in createContentView; the constructor wraps
 * that view in a DialogContentLayout, applies the DialogConfig to the window and registers the
 * dialog in the static dialogs map under the config's key. Window width is chosen from the
 * screen's physical width and orientation and capped by config.width. The dialog listens to its
 * own dismissal to drop itself from the map and pass the event to dismissListener when one is set,
 * and dismissForActivity uses the map to close every dialog whose key starts with an activity's
 * toString.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 通用对话框基类
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, DialogRefreshable {
	/**
	 * Keys come from DialogConfig.getKey, the context's toString followed by the config's own,
	 * which is what lets dismissForActivity match them by prefix.
	 */
	protected static final Map dialogs = new HashMap();//创建对话框时会以key将自己放入集合
	
	private String key;
	private DialogConfig config;
	private DialogInterface.OnDismissListener dismissListener;
	
	public BaseDialog(Context context, DialogConfig config) {
		super(context);
		this.config = config;
		this.key = config.getKey(context);
		LogUtil.log("CommenBaseDialog", "create:"+key);
		// A second dialog built from the same config and context replaces the first one's entry in
		// the map.
		dialogs.put(config.getKey(context), this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		DialogContentLayout contentView = new DialogContentLayout(context);
		// Handing this dialog to the content layout as its refreshable gives that layout a way to
		// call refresh, which reruns updateLayout.
		contentView.setRefreshable(this);
		contentView.addView(createContentView(context, config));
		setContentView(contentView);
		updateLayout();
		setCancelable(config.cancelable);
		setCanceledOnTouchOutside(config.canceledOnTouchOutside);
		// The dialog is its own dismiss listener so that every dismissal removes its map entry
		// before any extra listener runs.
		setOnDismissListener(this);
	}

	//根据关联Activity来关闭对应的对话框
	public static void dismissForActivity(Activity activity) {
		if (!dialogs.isEmpty()) {
			String prefx = activity.toString();//context.toString 作为key的一部分
			Set keySet = dialogs.keySet();
			for (Object key : keySet) {
				if (((String)key).startsWith(prefx)) {
					BaseDialog dialog = (BaseDialog)dialogs.get(key);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		}
	}

	private void updateLayout() {
		if (getWindow() != null || config != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			if (lp != null) {

				Context context = getContext();
				WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				manager.getDefaultDisplay().getMetrics(metrics);
				
				//width
				int appWidth = metrics.widthPixels;
				// Physical width in inches is pixels over dots per inch: 1080 px at 480 dpi gives
				// 2.25, the second band, so in portrait the width becomes min(950, config.width).
				float inches = (float) metrics.widthPixels / metrics.densityDpi;
				float proportion;
				boolean landscrape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				if (inches <= 2) {//小屏(两英寸以下)
					proportion = landscrape ? 0.7f : 0.9f;
				} else if (inches <= 2.25f) {//2.25英寸
					proportion = landscrape ? 0.68f : 0.88f;
				} else if (inches <= 3.75f) {//3.75英寸
					proportion = landscrape ? 0.62f : 0.8f;
				} else if (inches <= 4.8f) {//4.8英寸
					proportion = landscrape ? 0.6f : 0.7f;
				} else {
					proportion = landscrape ? 0.5f : 0.6f;
				}
				lp.width = (int) Math.min(proportion * appWidth, config.width);//保持适当的宽度,在小屏上保持高占比,在大屏上保持低占比
				
				//height
				lp.height = config.height;
				lp.gravity = Gravity.CENTER;
				{
					lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					// 0~1, 设置黑暗度
					lp.dimAmount = config.dimAmount;
				}
				getWindow().setAttributes(lp);
				
				getWindow().setBackgroundDrawable(config.background != null ? config.background : new ColorDrawable(Color.TRANSPARENT));
			}
		}
	}
	
	/**
	 * 创建内容视图。
	 * 
	 * @param context 上下文
	 * @param config 配置
	 * @return 构造的对象
	 */
	protected abstract View createContentView(Context context, DialogConfig config);
	
	@Override
	public final void refresh() {
		updateLayout();
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {//防止父窗口不存在的情况下的某些错误
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		LogUtil.log("CommenBaseDialog", "onDismiss:"+key);
		// Removal goes by this dialog's key alone, so an entry already replaced by a newer dialog
		// with the same key is removed as well.
		dialogs.remove(key);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A config key listener that returns true consumes the key-up; otherwise, or with no
		// listener, the default Dialog handling runs.
		return config != null && config.keyListener != null && config.keyListener.onKey(this, keyCode, event) ? true : super.onKeyUp(keyCode, event);
	}
	
}
