package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * 对话框配置信息
 */
 public class DialogConfig {
	public int width;
	public int height;
	public boolean cancelable; //default not cancelable
	public boolean canceledOnTouchOutside; //defalut not
	public float dimAmount;//the background dim amount(黑暗程度), 0~1
	public Drawable background;//可选，为空时使用透明背景
	public DialogInterface.OnKeyListener keyListener;
	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
	protected String key;
	/**
	 * 获取配置对象对应的对话框的默认key
	 * 
	 * @param context 其toString作为key的前缀
	 * @return KEY
	 */
	public final String getKey(Context context) {
		if (key == null) {
			key = context.toString() + toString();
		}
		return key;
	}
}
